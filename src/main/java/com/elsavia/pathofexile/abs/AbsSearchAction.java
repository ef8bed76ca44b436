package com.elsavia.pathofexile.abs;

/**
 * Base of the search requests; the query and paging fields come from the subclass.
 */
public class AbsSearchAction extends AbsAction {
	public AbsSearchAction(int methodGroup) {
		super(methodGroup);
	}
}
