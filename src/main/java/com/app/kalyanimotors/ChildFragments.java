/*
 * Empty Fragment base that LoginActivity and MainActivity both extend.
 */
package com.app.kalyanimotors;

import android.support.v4.app.Fragment;

public class ChildFragments extends Fragment {

}
