/*
 * An empty fragment with no members, relying wholly on the base Fragment.
 */
package com.norlaza.itp.fragment;

import android.support.v4.app.Fragment;

public class SpotsGuideFragment extends Fragment{

}
