/*
 * Declares two callbacks on top of BaseInterface: one is handed a TraceFragment to close, the
 * other a result Intent.
 */
package com.oa8000.android.trace.interfacee;

import android.content.Intent;

import com.oa8000.android.common.interfacee.BaseInterface;
import com.oa8000.android.trace.fragment.TraceFragment;

public interface TraceInterface extends BaseInterface{
	public void onClickCloseFragment(TraceFragment traceFragment);
	public void sureOnClick(Intent data);
}
