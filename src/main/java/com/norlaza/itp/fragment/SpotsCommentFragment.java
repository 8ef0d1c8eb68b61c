/*
 * An empty fragment; the base Fragment's onCreateView supplies no view.
 */
package com.norlaza.itp.fragment;

import android.support.v4.app.Fragment;

public class SpotsCommentFragment extends Fragment {
	
	public SpotsCommentFragment(){
		
	}

}
