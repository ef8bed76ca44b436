/*
 * Request with action code 60010 and encryption mode 4 that sends an image string under the JSON
 * key "image". Instances are built only through create.
 */
package com.elsavia.pathofexile.personal;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsUserAction;

public class UploadAvatarAction extends AbsUserAction {
    @JsonKey(name = "image")
    public String image;

    private UploadAvatarAction(String image) {
        super(60010);
        useEncrypt((byte) 4);
        this.image = image;
    }

    public static UploadAvatarAction create(String image) {
        return new UploadAvatarAction(image);
    }
}
