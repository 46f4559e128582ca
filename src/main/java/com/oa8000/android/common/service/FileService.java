/*
 * Sends file download and upload requests through the inherited BaseService calls and hands the
 * replies back unchanged. Each method pairs its arguments with fixed key names in
 * ServiceDataObjectModel objects and passes them with an operation name. Methods returning byte[]
 * use getSoapResponseBybyte; the others use getSoapResponse and return a JSONObject. No state is
 * kept between calls. Every method except downloadByConvert catches any exception, prints it and
 * returns null, so callers must check for null.
 */
package com.oa8000.android.common.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

public class FileService extends BaseService {

    /**
     * Calls the "download" operation with a storage id. filePointer and getLength are sent as they
     * are, with no range check here. Null means either that an exception was swallowed or that the
     * reply itself was null.
     */
    public byte[] downLoad(String fileStorageId, int filePointer, int getLength) {
        byte[] bytes=null;
        try {
            bytes = super.getSoapResponseBybyte("download", true, new ServiceDataObjectModel("fileStorageId", fileStorageId), new ServiceDataObjectModel("filePointer",filePointer),new ServiceDataObjectModel("getLength",getLength));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Has the same request shape and null-on-failure rule as downLoad, but sends a file path to
     * "download2" instead of a storage id.
     */
    public byte[] downLoadByPath(String filePath, int filePointer, int getLength) {
        byte[] bytes=null;
        try {
            bytes = super.getSoapResponseBybyte("download2", true, new ServiceDataObjectModel("filePath", filePath), new ServiceDataObjectModel("filePointer",filePointer),new ServiceDataObjectModel("getLength",getLength));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
    public // android下载地址查询
    JSONObject downloadByConvert(String jObjectHiDbFileStorageString) {
        return super.getSoapResponse("downloadByConvert", true, new ServiceDataObjectModel("jObjectHiDbFileStorageString",
                jObjectHiDbFileStorageString));

    }
    /**
     * This is a third byte-returning variant: path-based like downLoadByPath, but aimed at the
     * "getDownloadByteByPath" operation.
     */
    public byte[] getDownloadByteByPath(String filePath,int filePointer,int getLength) {
        byte[] bytes=null;
        try {
            bytes=super.getSoapResponseBybyte("getDownloadByteByPath", true, new ServiceDataObjectModel("filePath",
                    filePath),new ServiceDataObjectModel("filePointer",filePointer),new ServiceDataObjectModel("getLength",getLength));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
    public //文件上传
    JSONObject uploadFile(byte[] readFile,String tempFileSuffix,String uploadFileNameAryJArrayString,
                          String uploadPath,String writeToPath,int readLength) {
        JSONObject json = null;
        try {
            json = super.getSoapResponse("uploadFile", true, new ServiceDataObjectModel("readFile",
                    readFile),new ServiceDataObjectModel("tempFileSuffix",tempFileSuffix),new ServiceDataObjectModel("uploadFileNameAryJArrayString",
                    uploadFileNameAryJArrayString),new ServiceDataObjectModel("uploadPath",uploadPath),new ServiceDataObjectModel("writeToPath",
                    writeToPath),new ServiceDataObjectModel("readLength",readLength));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public //语音文件上传
    JSONObject uploadFileForAudio(byte[] bytes,String type,String name,String other) {

        JSONObject json = null;
        try {
            json = super.getSoapResponse("uploadFileForIPhone", true,new
                    ServiceDataObjectModel("fileBytes",bytes), new ServiceDataObjectModel("fileType",
                    type),new ServiceDataObjectModel("fileName",name),new ServiceDataObjectModel("otherData",
                    other));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    public //文件中心文件的获取
    JSONObject uploadFileFromFileCenter(String tempFileSuffix,String uploadFileNameAryJArrayString,String fileArrayJArrayString) {

        JSONObject json = null;
        try {
            json = super.getSoapResponse("uploadFileFromFileCenter", true, new ServiceDataObjectModel("tempFileSuffix",
                    tempFileSuffix),new ServiceDataObjectModel("uploadFileNameAryJArrayString",uploadFileNameAryJArrayString),
                    new ServiceDataObjectModel("fileArrayJArrayString",fileArrayJArrayString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
