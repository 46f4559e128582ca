package com.oa8000.android.common.interfacee;

import android.os.Bundle;

/**
 * 把数据传回打开者
 */
public interface FlowBackDataInterface {
	void flowBackData(Bundle b);
}
