package com.lorderex.rights;

import android.app.Fragment;

/** the forum tab: declared by MyRightsActivity, not shown */
public class ForumFragment extends Fragment {
}
