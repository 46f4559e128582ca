/*
 * Performs one ksoap2 SOAP 1.1 call. The constructor creates the request body for a named
 * operation, and setProperty appends typed parameters to it. request or requestBytes then sends it
 * and reads back the "<method>Return" property as text or as base64-decoded bytes. A caller
 * therefore constructs, adds every property, then calls one request method. Timeouts, transport
 * and parse errors and SOAP faults are reported through App.baseAct as OaSocketTimeoutException
 * and yield null. The cancel flag and the transport are static, so every instance shares them, and
 * stopHttp acts on whichever request created the transport last.
 */
package com.oa8000.android.service;

import android.util.Base64;

import com.oa8000.android.App;
import com.oa8000.android.exception.OaSocketTimeoutException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 进行soap通信类
 *
 */
public class DataAccessSoap{
    // url地址
    private String mUrl;
    // web service名成
    private String mMethodName;
    // 发送数据 soap对象
    private SoapObject mRequest;
    // 是否请求取消标志位
    private static boolean stopHttpFlg = false;

    // HttpTransportSE
    private static HttpTransportSE androidHttpTransport;

    /**
     * 性质类型
     *
     */
    public enum PropertyType {
        /**
         * setProperty switches on the constant itself. The int value is not read there.
         */
        TYPE_STRING(0), TYPE_INTEGER(1), TYPE_LONG(2), TYPE_BOOLEAN(3), TYPE_OBJECT(4);
        public int value;

        PropertyType(int aValue) {
            value = aValue;
        }
    }

    /**
     * note:此构造不带checkUserInfo信息
     */
    public DataAccessSoap(){

    }

    /**
     * Leaves nothing for the no-argument constructor to do: mUrl, mMethodName and mRequest stay
     * null unless this one runs. checkUserInfo carries App.LOGIN_S_ID and is added first, so it
     * precedes every property the caller adds.
     */
    public DataAccessSoap(String nameSpace, String url, String method, boolean checkUser){
        mUrl = url;
        mMethodName = method;
        mRequest = new SoapObject(nameSpace, method);
        if (checkUser) {

            this.setProperty("checkUserInfo", App.LOGIN_S_ID, PropertyType.TYPE_STRING);

        }

    }

    /**
     * HTTP请求数据
     *
     */
    public String request(){

        // Stays null on every failure path, so null means no usable result.
        String rtn = null;
        // A stop that came while no request ran does not carry over to this one.
        stopHttpFlg = false;

        // 创建HttpTransportSE的对象
        androidHttpTransport = new HttpTransportSE(mUrl, 30000);
        // 调用WebService
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.bodyOut = mRequest;
        // Switches ksoap2 to its .NET-style encoding of the outgoing body.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(mRequest);

        // 用于传送base64Binary资料
        MarshalBase64 marshal = new MarshalBase64();
        marshal.register(envelope);
        try {
            // No SOAPAction is passed. A reply or wait longer than the 30000 ms (30 s) transport
            // timeout ends in SocketTimeoutException.
            androidHttpTransport.call(null, envelope);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.out.println("OutOfMemoryError OOM");

            // An OutOfMemoryError during the call or while parsing the reply returns null without
            // an alert.
            return rtn;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.TIME_OUT));

            return rtn;
        } catch (XmlPullParserException e) {
            // A cancelled connection can surface as a parse failure. The flag set by stopHttp
            // tells a cancel apart from a bad reply, and it is cleared so the next request starts
            // fresh.
            if (stopHttpFlg) {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.CANCELLED));
                stopHttpFlg = false;
            } else {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.PARSE_ERROR));
            }
            e.printStackTrace();

            return rtn;
        } catch (IOException e) {
            e.printStackTrace();
            // SocketTimeoutException is caught above, so only other I/O failures reach here,
            // reported as cancelled or as an I/O error depending on the stop flag.
            if (stopHttpFlg) {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.CANCELLED));
                stopHttpFlg = false;
            } else {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.IO_ERROR));
            }
            return rtn;
        }
        // 结果处理
        if (envelope.bodyIn instanceof SoapFault) {
            // A SOAP fault is logged and reported, and rtn stays null.
            if (App.baseAct != null) {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.SERVER_FAULT));
            }
            App.Logger.e("HTOA DEBUG TAG:DataAccessSoap:request()", envelope.bodyIn.toString());
        } else {
            // result为SoapObject的对象
            SoapObject result = (SoapObject) envelope.bodyIn;
            // The result sits in a property named after the method plus "Return". For example,
            // "getRankFlg" reads "getRankFlgReturn". A nil value gives null.
            Object obj = result.getProperty(mMethodName + "Return");
            rtn = (null == obj) ? null : obj.toString();
        }
        return rtn;
    }

    /**
     * HTTP请求数据 by byte
     *
     */
    public byte[] requestBytes(){
        byte[] rtn = null;
        stopHttpFlg = false;

        // 创建HttpTransportSE的对象
        androidHttpTransport = new HttpTransportSE(mUrl, 30000);
        // 调用WebService
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.bodyOut = mRequest;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(mRequest);
        // byte[] (TYPE_OBJECT) properties go out as base64Binary, as in request().
        new MarshalBase64().register(envelope);

        try {
            androidHttpTransport.call(null, envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.TIME_OUT));
            return rtn;
        } catch (XmlPullParserException e) {
            if (stopHttpFlg) {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.CANCELLED));
                stopHttpFlg = false;
            } else {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.PARSE_ERROR));
            }
            e.printStackTrace();
            return rtn;
        } catch (IOException e) {
            e.printStackTrace();
            if (stopHttpFlg) {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.CANCELLED));
                stopHttpFlg = false;
            } else {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.IO_ERROR));
            }

            return rtn;
        }
        // 结果处理
        if (envelope.bodyIn instanceof SoapFault) {
            if (App.baseAct != null) {
                App.baseAct.alertTimeout(new OaSocketTimeoutException(OaSocketTimeoutException.SERVER_FAULT));
            }
            App.Logger.e("HTOA DEBUG TAG:DataAccessSoap:requestBytes()", envelope.bodyIn.toString());
        } else {
            // result为SoapObject的对象
            SoapObject result = (SoapObject) envelope.bodyIn;
            Object obj = result.getProperty(mMethodName + "Return");
            // Base64.DEFAULT decodes every 4 characters into 3 bytes, so an 8-character value
            // gives 6 bytes.
            rtn = (null == obj) ? null : Base64.decode(obj.toString(), Base64.DEFAULT);
        }
        return rtn;
    }

    /**
     * 设定所有属性
     *
     * @param propertyName
     *            属性名
     * @param propertyValue
     *            属性值
     * @param type
     *            类型
     *
     */
    public void setProperty(String propertyName, Object propertyValue, PropertyType type){
        // A null type throws NullPointerException at the switch.
        Class typeValue = null;
        // 设置基本对象数据，存于Properties里面
        PropertyInfo propertyInfo = new PropertyInfo();

        switch (type) {
            case TYPE_STRING :
                typeValue = PropertyInfo.STRING_CLASS;
                break;
            case TYPE_INTEGER :
                typeValue = PropertyInfo.INTEGER_CLASS;
                break;
            case TYPE_LONG :
                typeValue = PropertyInfo.LONG_CLASS;
                break;
            case TYPE_BOOLEAN :
                typeValue = PropertyInfo.BOOLEAN_CLASS;
                break;
            case TYPE_OBJECT :
                // TYPE_OBJECT values must be byte[]. They go out as base64Binary, which relies on
                // the MarshalBase64 registration done in request() and requestBytes().
                typeValue = MarshalBase64.BYTE_ARRAY_CLASS;
                break;
            default :
                typeValue = PropertyInfo.STRING_CLASS;
                break;
        }
        propertyInfo.setType(typeValue);
        propertyInfo.setName(propertyName);
        propertyInfo.setValue(propertyValue);
        // 设定对象
        mRequest.addProperty(propertyInfo);
    }

    // 取消网络连接
    public static void stopHttp(){
        // A static call, so it cancels whichever request created the shared transport last. Before
        // any request, the transport is null and the exception is printed, and the flag stays true
        // until the next request clears it.
        try {
            stopHttpFlg = true;
            ServiceConnection con = androidHttpTransport.getServiceConnection();
            con.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
