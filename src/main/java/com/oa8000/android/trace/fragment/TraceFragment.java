package com.oa8000.android.trace.fragment;

import android.app.Fragment;

/**
 * 流程界面中的一部分（其宿主实现TraceInterface）
 */
public class TraceFragment extends Fragment {
}
