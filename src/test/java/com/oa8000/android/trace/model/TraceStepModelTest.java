/*
 * Builds a step with a header and one detail and sends it through an Android Parcel, checking that
 * both nested values come back. It then writes the step with Java serialization, which throws
 * NotSerializableException unless every object reachable from the step is serializable.
 */
package com.oa8000.android.trace.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TraceStepModelTest {
	@Test
	public void stepWithHeaderAndDetailsGoesThroughAParcelAndSerialization() throws Exception {
		TraceStepModel step = new TraceStepModel();
		TraceStepHeaderModel header = new TraceStepHeaderModel();
		header.setStepName("Review");
		step.setHeader(header);
		TraceStepDetailModel detail = new TraceStepDetailModel();
		detail.setApprover("Li Si");
		step.setDetails(Arrays.asList(detail));

		Parcel parcel = Parcel.obtain();
		step.writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts where writing began.
		parcel.setDataPosition(0);
		TraceStepModel copy = TraceStepModel.CREATOR.createFromParcel(parcel);
		assertEquals("Review", copy.getHeader().getStepName());
		assertEquals("Li Si", copy.getDetails().get(0).getApprover());

		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(step);
	}
}
