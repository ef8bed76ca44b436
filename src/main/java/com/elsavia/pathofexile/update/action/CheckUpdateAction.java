/*
 * Update-check request with action code 1001 and useEncrypt(1), built only through create.
 */
package com.elsavia.pathofexile.update.action;

import com.elsavia.pathofexile.abs.AbsUpdateAction;

public class CheckUpdateAction extends AbsUpdateAction {

	private CheckUpdateAction() {
		super(1001);
		useEncrypt((byte) 1);
	}
	
	public static CheckUpdateAction create() {
		return new CheckUpdateAction();
	}
}
