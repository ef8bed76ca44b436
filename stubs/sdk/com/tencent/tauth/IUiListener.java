// Stand-in for the QQ SDK's IUiListener: the type of shareToQQ's listener; the app passes none, so nothing is called on it.
package com.tencent.tauth;

public interface IUiListener {
}
