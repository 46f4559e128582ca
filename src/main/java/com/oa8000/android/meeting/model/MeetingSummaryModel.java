/*
 * Holds one meeting summary record as a plain serializable bean: the meeting it belongs to and its
 * topic, the recorder's id, name, department and photo URL, the record time, attachments, a send
 * state and two boolean flags. Each getter and setter reads or writes one field with no checks or
 * conversion, so any value, including null, is stored as given.
 */
package com.oa8000.android.meeting.model;

import com.oa8000.android.common.model.AttachFileModel;

import java.io.Serializable;
import java.util.List;

public class MeetingSummaryModel implements Serializable {

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }



    /**
     * All string and list fields start as null and the boolean flags as false until a setter runs.
     */
    private String meetingId;
    private String summaryRecordTime;
    /**
     * Nothing ties this flag to attachFileList, so a caller setting one must also set the other
     * for the two to agree.
     */
    private boolean hasAttachment;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this object.
     */
    private List<AttachFileModel> attachFileList;
    private String meetingTopic;

    public String getMeetingSummaryId() {
        return meetingSummaryId;
    }

    public void setMeetingSummaryId(String meetingSummaryId) {
        this.meetingSummaryId = meetingSummaryId;
    }

    private String meetingSummaryId;
    public String getSummaryRecorderId() {
        return summaryRecorderId;
    }

    public void setSummaryRecorderId(String summaryRecorderId) {
        this.summaryRecorderId = summaryRecorderId;
    }

    private String summaryRecorderId;

    public String getSummaryRecorderName() {
        return summaryRecorderName;
    }

    public void setSummaryRecorderName(String summaryRecorderName) {
        this.summaryRecorderName = summaryRecorderName;
    }

    public String getSummaryRecorderDept() {
        return summaryRecorderDept;
    }

    public void setSummaryRecorderDept(String summaryRecorderDept) {
        this.summaryRecorderDept = summaryRecorderDept;
    }

    private String summaryRecorderName;
    private String summaryRecorderDept;

    public String getMeetingHostDept() {
        return meetingHostDept;
    }

    public void setMeetingHostDept(String meetingHostDept) {
        this.meetingHostDept = meetingHostDept;
    }

    private String meetingHostDept;
    public String getSummaryRecordTime() {
        return summaryRecordTime;
    }

    public void setSummaryRecordTime(String summaryRecordTime) {
        this.summaryRecordTime = summaryRecordTime;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public List<AttachFileModel> getAttachFileList() {
        return attachFileList;
    }

    public void setAttachFileList(List<AttachFileModel> attachFileList) {
        this.attachFileList = attachFileList;
    }

    public String getSendState() {
        return sendState;
    }

    public void setSendState(String sendState) {
        this.sendState = sendState;
    }

    /**
     * Kept as a raw string; this class gives its values no meaning.
     */
    private String sendState;
    /**
     * The selection and concern flags are separate, so setting one leaves the other unchanged.
     */
    private boolean checkFlg;

    public boolean isCheckFlg() {
        return checkFlg;
    }

    public void setCheckFlg(boolean checkFlg) {
        this.checkFlg = checkFlg;
    }

    public boolean isConcernFlg() {
        return concernFlg;
    }

    public void setConcernFlg(boolean concernFlg) {
        this.concernFlg = concernFlg;
    }

    private boolean concernFlg;
    public String getMeetingTopic() {
        return meetingTopic;
    }

    public void setMeetingTopic(String meetingTopic) {
        this.meetingTopic = meetingTopic;
    }

    public String getRecorderPhotoUrl() {
        return recorderPhotoUrl;
    }

    public void setRecorderPhotoUrl(String recorderPhotoUrl) {
        this.recorderPhotoUrl = recorderPhotoUrl;
    }

    private String recorderPhotoUrl;
    /**
     * Fixed so that serialized instances stay readable after compatible changes to this class;
     * changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 3290322033641010409L;
}
