package TorlaLix;

import java.util.ArrayList;

import TorlaLix.MvCameraControlDefines.*;

/**
 * Thin Java face over a native library: every method is a native binding, so behaviour comes from
 * the library loaded in the static block, not from Java code in this class.
 */
public class MvCameraControl {
    private static final String strFileName = "[LIB_INFO]FileName: MvCameraControl.class";
    private static final String strVersion = "[LIB_INFO]Version: 1.0.0.0";
    private static final String strDescription = "[LIB_INFO]Description: Baseline_L Build20190719";

    public static native String MV_CC_GetSDKVersion();

    public static native int MV_CC_EnumerateTls();

    /**
     * Unlike most methods here, failures are reported by throwing CameraControlException instead
     * of returning an int status.
     */
    public static native ArrayList<MV_CC_DEVICE_INFO> MV_CC_EnumDevices(int nTLayerType) throws CameraControlException;

    public static native boolean MV_CC_IsDeviceAccessible(MV_CC_DEVICE_INFO pstDevInfo, int nAccessMode);

    /**
     * Throws on failure rather than returning a status; the returned Handle is passed to every
     * later call and released with MV_CC_DestroyHandle.
     */
    public static native Handle MV_CC_CreateHandle(MV_CC_DEVICE_INFO pstDevInfo) throws CameraControlException;
    public static native Handle MV_CC_CreateHandle(MV_CC_DEVICE_INFO pstDevInfo, boolean bSystemLock) throws CameraControlException;

    /**
     * Pairs with MV_CC_CreateHandle; the Handle should not be passed to other methods after this
     * call.
     */
    public static native int MV_CC_DestroyHandle(Handle hCamera);

    public static native int  MV_CC_OpenDevice(Handle hCamera);
    public static native int  MV_CC_OpenDevice(Handle hCamera, int nAccessMode, short nSwitchoverKey);

    public static native int  MV_CC_CloseDevice(Handle hCamera);

    /**
     * A registered image callback and MV_CC_GetOneFrameTimeout are two ways of receiving frames
     * from the same grab session.
     */
    public static native int  MV_CC_RegisterImageCallBack(Handle hCamera, CameraImageCallBack cbOutput);

    /**
     * Call after MV_CC_OpenDevice; MV_CC_StopGrabbing ends the session this starts.
     */
    public static native int  MV_CC_StartGrabbing(Handle hCamera);

    public static native int  MV_CC_StopGrabbing(Handle hCamera);

    /**
     * The caller owns pData and must size it for a full frame before the call; nMsec bounds the
     * wait in milliseconds.
     */
    public static native int  MV_CC_GetOneFrameTimeout(Handle hCamera, byte[] pData, MV_FRAME_OUT_INFO pstFrameInfo, int nMsec);
    public static native int  MV_CC_GetBitmapTimeout(Handle hCamera, byte[] pData, MV_FRAME_OUT_INFO pstFrameInfo, int nMsec);

    public static native int MV_CC_SetImageNodeNum(Handle hCamera, int nNum);

    // Exception callback
    public static native int MV_CC_RegisterExceptionCallBack(Handle hCamera, CameraExceptionCallBack cbException);

    public static native int MV_CC_GetOptimalPacketSize(Handle hCamera);

    public static native int MV_CC_FileAccessWrite(Handle hCamera, MV_CC_FILE_ACCESS pstFileAccess);

    public static native int MV_CC_FileAccessRead(Handle hCamera, MV_CC_FILE_ACCESS pstFileAccess);

    public static native int MV_CC_GetFileAccessProgress(Handle hCamera, MV_CC_FILE_ACCESS_PROGRESS pstFileAccessProgress);

    // Event callback
    public static native int MV_CC_RegisterEventCallBack(Handle hCamera, String pEventName, CameraEventCallBack cbEvent);

    public static native int MV_GIGE_SetResend(Handle hCamera, int nResend);
    public static native int MV_GIGE_SetResend(Handle hCamera, int nResend, int nMaxResendPercent, int nResendTimeout);
    public static native int MV_GIGE_SetResendMaxRetryTimes(Handle hCamera, int nRetryTimes);
    /**
     * The value is written into the first element of the caller's array; callers should check the
     * returned status code before reading it.
     */
    public static native int MV_GIGE_GetResendMaxRetryTimes(Handle hCamera, int[] pnRetryTimes);
    public static native int MV_GIGE_SetResendTimeInterval(Handle hCamera, int nMillisec);
    public static native int MV_GIGE_GetResendTimeInterval(Handle hCamera, int[] pnMillisec);

    public static native int MV_GIGE_SetGvspTimeout(Handle hCamera, int nMillisec);
    public static native int MV_GIGE_GetGvspTimeout(Handle hCamera, int[] pnMillisec);

    public static native int MV_CC_ConvertPixelType(Handle hCamera, MV_CC_PIXEL_CONVERT_PARAM pstCvtParam);
    public static native int MV_CC_SaveImage(Handle hCamera, MV_SAVE_IMAGE_PARAM pSaveParam);

    public static native int MV_CC_FeatureSave(Handle hCamera, String pFileName);
    public static native int MV_CC_FeatureLoad(Handle hCamera, String pFileName);

    public static native int MV_CC_GetAllMatchInfo(Handle hCamera, MV_ALL_MATCH_INFO pMatchInfo);

    public static native int MV_GIGE_GetNetTransInfo(Handle hCamera, MV_NETTRANS_INFO pstNetTransInfo);

    /**
     * The byte array must be allocated by the caller before the call; the length is written into
     * the first element of pnDataLen.
     */
    public static native int MV_XML_GetGenICamXML(Handle hCamera, byte[] pData, int[] pnDataLen);

    public static native int MV_XML_GetNodeInterfaceType(Handle hCamera, String pName, MV_XML_InterfaceType enType);


    // eg: Width,Height, AcquisitionFrameRate...
    // Set Int type value eg: Width
    // The Int parameter value can be read either into an int array or into an MVCC_INTVALUE
    public static native int MV_CC_SetIntValue(Handle hCamera, String strKey, long nValue);

    // Get the Int value into an int array
    public static native int MV_CC_GetIntValue(Handle hCamera, String strKey, int[] pIntValue);

    // Get the Int value into an MVCC_INTVALUE object
    public static native int MV_CC_GetIntValue(Handle hCamera, String strKey, MVCC_INTVALUE pIntValue);


    // eg: ExposureMode, ExposureAuto, TriggerMode...
    // Get the Enum value into an int array
    public static native int MV_CC_GetEnumValue(Handle hCamera, String strKey, int[] pEnumValue);

    // eg: ExposureMode, ExposureAuto, TriggerMode...
    // Get the Enum value into an MVCC_ENUMVALUE object
    public static native int MV_CC_GetEnumValue(Handle hCamera, String strKey, MVCC_ENUMVALUE pEnumValue);

    /**
     * Sets the enum by its integer value; MV_CC_SetEnumValueByString sets the same node by its
     * symbolic name.
     */
    public static native int MV_CC_SetEnumValue(Handle hCamera, String strKey, int nValue);

    public static native int MV_CC_SetEnumValueByString(Handle hCamera, String strKey, String sValue);

    // Float values
    // ExposureTime Gain PreAmpGain DeviceTemperature
    public static native int MV_CC_GetFloatValue(Handle hCamera, String strKey, float[] pFloatValue);

    public static native int MV_CC_GetFloatValue(Handle hCamera, String strKey, MVCC_FLOATVALUE pFloatValue);

    public static native int MV_CC_SetFloatValue(Handle hCamera, String strKey, float fValue);

    // Bool values
    //ReverseX ReverseY AcquisitionFrameRateEnable
    public static native int MV_CC_GetBoolValue(Handle hCamera, String strKey, boolean[] pBoolValue);

    public static native int MV_CC_SetBoolValue(Handle hCamera, String strKey, boolean bValue);

    // String values
    // DeviceUserId eg:Device Name
    public static native int MV_CC_GetStringValue(Handle hCamera, String strKey, MVCC_STRINGVALUE pStringValue);

    public static native int MV_CC_SetStringValue(Handle hCamera, String strKey, String sValue);

    // Execute the command,eg TriggerSoftware
    public static native int MV_CC_SetCommandValue(Handle hCamera, String strKey);

    /**
     * The addresses are passed as dotted strings, such as 127.0.0.10.
     */
    public static native int MV_GIGE_ForceIp(Handle hCamera, String strIP, String strSubNetMask, String strDefaultGateWay);

    public static native int MV_GIGE_SetIpConfig(Handle hCamera, MVCC_IP_CONFIG nType);

    public static native int MV_CC_GetDeviceInfo(Handle hCamera, MV_CC_DEVICE_INFO pstDevInfo);

    static {
        // Runs once when the class is first initialised; if the native library cannot be found on
        // java.library.path, this throws UnsatisfiedLinkError and every method here becomes
        // unusable.
        System.loadLibrary("TorlaLix");
    }
}
