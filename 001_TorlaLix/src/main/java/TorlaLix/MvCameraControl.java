package TorlaLix;

import java.util.ArrayList;

/// <summary>
/// SDK接口定义
/// </summary>
public class MvCameraControl {
    /**
     * These three strings are private compile-time constants, and nothing reads them.
     * Changing them alters no behaviour of the loader or of the native methods declared below.
     */
    private static final String strFileName = "[LIB_INFO]FileName: MvCameraControl.class";
    private static final String strVersion = "[LIB_INFO]Version: 1.0.0.0";
    private static final String strDescription = "[LIB_INFO]Description: Baseline_L Build20190719";
    static {

        /* 加载动态库：Windows下按系统架构从公共文件目录加载，其他系统按库名加载 */
        String os_name = System.getProperty("os.name");
        // The os.arch value is the architecture of the running JVM, not of the operating system. A
        // 32-bit JVM on 64-bit Windows therefore takes the Win32_i86 branch and loads the 32-bit
        // DLL. The library's bitness has to match the JVM, or loading fails.
        String os_arch = System.getProperty("os.arch");
        // The class initializer runs once, on first use of the class and before any native method
        // can be called. If either load below throws, the class fails to initialise. Every later
        // use then throws NoClassDefFoundError, so the original load error appears only on the
        // first attempt.
        if(os_name.regionMatches(true, 0, "Windows", 0, 7))
        {
            // These four os.arch values all pick the 32-bit Win32_i86 runtime directory. A Windows
            // os.arch matching neither this list nor the 64-bit one loads no library at all, and
            // the class still initialises. The failure then shows up later, as an
            // UnsatisfiedLinkError on the first native call.
            if(os_arch.equalsIgnoreCase("x86") || os_arch.equalsIgnoreCase("arm") || os_arch.equalsIgnoreCase("ia32") || os_arch.equalsIgnoreCase("ia_32"))
            {
                // System.getenv returns null when the variable is not set. Concatenating null
                // gives a path starting with "null\", which is not absolute. System.load rejects
                // it with UnsatisfiedLinkError, so class initialisation fails as described above.
                String strEnv = System.getenv("CommonProgramFiles");
                // System.load needs an absolute path, including the file extension. No
                // java.library.path search is done here. The DLL must sit in exactly this
                // directory under the folder named by the variable read just above.
                System.load(strEnv + "\\MVS\\Runtime\\Win32_i86\\TorlaLix.dll");
            }
            else if(os_arch.equalsIgnoreCase("amd64") || os_arch.equalsIgnoreCase("x86_64"))
            {
                // This branch reads the CommonProgramFiles(x86) variable, not CommonProgramFiles.
                // The Win64_x64 directory is then looked up under that folder. If the variable is
                // missing, the same null-prefix failure as in the 32-bit branch applies.
                String strEnv = System.getenv("CommonProgramFiles(x86)");
                // Same rule as the 32-bit load: the path is used as given. Backslashes are doubled
                // only because of Java string escaping, so the real separator is a single
                // backslash.
                System.load(strEnv + "\\MVS\\Runtime\\Win64_x64\\TorlaLix.dll");
            }
        }
        else
        {
            // loadLibrary takes a bare name and maps it to the platform file name. On Linux, for
            // example, "TorlaLix" becomes libTorlaLix.so. That file is
            // searched for along java.library.path. No architecture-specific directory is chosen
            // on this branch, so the right build must already be on that path.
            System.loadLibrary("TorlaLix");// 加载动态库
        }

    }
    /// <summary>
    /// 获取SDK版本号
    /// </summary>
    /// <returns> 返回版本号 </returns>
    public static native String MV_CC_GetSDKVersion();

    /// <summary>
    /// 枚举传输层
    /// </summary>
    /// <returns> 返回传输层信息</returns>
    public static native int MV_CC_EnumerateTls();
    
    /// <summary>
    /// 枚举Tl设备，并创建设备列表
    /// </summary>
    /// <param name="nLayerType"> 传输层类型 </param>
    /// <returns> 枚举到的设备列表 </returns>
    public static native ArrayList<MvCameraControlDefines.MV_CC_DEVICE_INFO> MV_CC_EnumDevices(final int nLayerType) throws CameraControlException;

    /// <summary>
    /// 判断设备是否可达
    /// </summary>
    /// <param name="stDevInfo"> 设备信息结构体 </param>
    /// <param name="accessMode"> 访问模式 </param>
    /// <returns> 可达，返回TRUE；不可达，返回FALSE</returns>
    public static native boolean MV_CC_IsDeviceAccessible(final MvCameraControlDefines.MV_CC_DEVICE_INFO stDevInfo, final int accessMode);

    /// <summary>
    /// 创建句柄
    /// </summary>
    /// <param name="stDevInfo"> 设备信息结构体 </param>
    /// <returns> 非空，返回句柄；空，返回NULL </returns>
    public static native MvCameraControlDefines.Handle MV_CC_CreateHandle(final MvCameraControlDefines.MV_CC_DEVICE_INFO stDevInfo) throws CameraControlException;
    
    /// <summary>
    /// 创建句柄
    /// </summary>
    /// <param name="stDevInfo"> 设备信息结构体 </param>
    /// <param name="bSystemLock"> 独占权限 </param>
    /// <returns> 返回句柄</returns>
    public static native MvCameraControlDefines.Handle MV_CC_CreateHandle(final MvCameraControlDefines.MV_CC_DEVICE_INFO stDevInfo, final boolean bSystemLock) throws CameraControlException;

    /// <summary>
    /// 析构句柄
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <returns>成功返回0，错误返回错误码</returns>
    public static native int MV_CC_DestroyHandle(final MvCameraControlDefines.Handle handle);
    
    /// <summary>
    /// 打开设备
    /// </summary>
    /// <param name="handle"></param>
    /// <returns>成功返回0； 失败返回错误码</returns>
    public static native int MV_CC_OpenDevice(final MvCameraControlDefines.Handle handle);
    
    /// <summary>
    /// 以指定访问模式打开设备
    /// </summary>
    /// <param name="handle"></param>
    /// <param name="accessMode"></param>
    /// <param name="nSwitchoverKey"></param>
    /// <returns>成功返回0； 失败返回错误码</returns>
    public static native int MV_CC_OpenDevice(final MvCameraControlDefines.Handle handle, final int accessMode, final short nSwitchoverKey);

    /// <summary>
    /// 关闭设备
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <returns>成功返回0； 失败返回错误码</returns>
    public static native int MV_CC_CloseDevice(final MvCameraControlDefines.Handle handle);
       
    /// <summary>
    /// 注册一帧数据的回调函数
    /// </summary>
    /// <param name="handle">目标句柄</param>
    /// <param name="imageCallBack">回调函数</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_RegisterImageCallBack(final MvCameraControlDefines.Handle handle, final CameraImageCallBack imageCallBack);

    /// <summary>
    /// 开始采集
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_StartGrabbing(final MvCameraControlDefines.Handle handle);

    /// <summary>
    /// 停止采集
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_StopGrabbing(final MvCameraControlDefines.Handle handle);

    /// <summary>
    /// 获取一帧采集图片的数据
    /// </summary>
    /// <param name="handle">目标句柄</param>
    /// <param name="pData">图像数据缓存</param>
    /// <param name="stFrameInfo">当前数据的回传信息</param>
    /// <param name="nMsec">超时设置</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetOneFrameTimeout(final MvCameraControlDefines.Handle handle, final byte[] pData, final MvCameraControlDefines.MV_FRAME_OUT_INFO stFrameInfo, final int nMsec);

    /// <summary>
    /// 获取一帧采集图片的转化后的bitmap
    /// </summary>
    /// <param name="handle">目标句柄</param>
    /// <param name="pData">图像数据缓存</param>
    /// <param name="stFrameInfo">当前数据的回传信息</param>
    /// <param name="nMsec">超时设置</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetBitmapTimeout(final MvCameraControlDefines.Handle handle, final byte[] pData, final MvCameraControlDefines.MV_FRAME_OUT_INFO stFrameInfo, final int nMsec);
 
    /// <summary>
    /// 设置SDK内部图像缓存节点个数，大于等于1
    /// </summary>
    /// <param name="handle">相机句柄</param>
    /// <param name="nNum">图像节点数</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SetImageNodeNum(final MvCameraControlDefines.Handle handle, final int nNum);

    /// <summary>
    /// 注册异常回调函数
    /// </summary>
    /// <param name="handle">目标句柄</param>
    /// <param name="cbException">异常回调函数</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_RegisterExceptionCallBack(final MvCameraControlDefines.Handle handle, final CameraExceptionCallBack cbException);

    /// <summary>
    /// 获取最佳包长
    /// </summary>
    /// <param name="handle">目标句柄</param>
    /// <returns>最佳包长</returns>
    public static native int MV_CC_GetOptimalPacketSize(final MvCameraControlDefines.Handle handle);

    /// <summary>
    /// 将Buffer写入文件中
    /// </summary>
    /// <param name="handle">目标句柄</param>
    /// <param name="stFileAccess">文件存取参数结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_FileAccessWrite(final MvCameraControlDefines.Handle handle, final MvCameraControlDefines.MV_CC_FILE_ACCESS stFileAccess);

    /// <summary>
    /// 从文件中读取到Buffer
    /// </summary>
    /// <param name="handle">目标句柄</param>
    /// <param name="stFileAccess">文件存取参数结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_FileAccessRead(final MvCameraControlDefines.Handle handle, final MvCameraControlDefines.MV_CC_FILE_ACCESS stFileAccess);
   
    /// <summary>
    /// 获取文件存取的进度
    /// </summary>
    /// <param name="handle">相机句柄</param>
    /// <param name="fileAccessProgress">进度结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetFileAccessProgress(final MvCameraControlDefines.Handle handle, final MvCameraControlDefines.MV_CC_FILE_ACCESS_PROGRESS fileAccessProgress);
    
    /// <summary>
    /// 注册事件回调函数
    /// </summary>
    /// <param name="handle">相机句柄</param>
    /// <param name="pEventName">事件名称</param>
    /// <param name="cbEvent">事件回调函数</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_RegisterEventCallBack(final MvCameraControlDefines.Handle handle, String pEventName, final CameraEventCallBack cbEvent);

    /// <summary>
    /// 设置重传开关
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="nValue">是否开启重传</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_SetResend(final MvCameraControlDefines.Handle handle, final int nValue);
    
    /// <summary>
    /// 设置重传开关
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="nValue">是否开启重传</param>
    /// <param name="nMaxResendPercent">丢包率</param>
    /// <param name="nResendTimeout">timeoutMs</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_SetResend(final MvCameraControlDefines.Handle handle, final int nValue, final int nMaxResendPercent, final int nResendTimeout);
    
    /// <summary>
    /// 设置最大重传次数
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="nValue">重传次数</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_SetResendMaxRetryTimes(final MvCameraControlDefines.Handle handle, final int nValue);
    
    /// <summary>
    /// 获取重传次数
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="value">重传次数</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_GetResendMaxRetryTimes(final MvCameraControlDefines.Handle handle, int[] value);

    /// <summary>
    ///设置重传时间间隔
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="nValue">值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_SetResendTimeInterval(final MvCameraControlDefines.Handle handle, final int nValue);
    
    /// <summary>
    ///获取重传间隔
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="value">值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_GetResendTimeInterval(final MvCameraControlDefines.Handle handle, int[] value);

    /// <summary>
    ///设置GVSP超时时间
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="nValue">值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_SetGvspTimeout(final MvCameraControlDefines.Handle handle, final int nValue);

    /// <summary>
    ///获取GVSP超时时间
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="value">值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_GetGvspTimeout(final MvCameraControlDefines.Handle handle, int[] value);

    /// <summary>
    /// 像素格式转换，源数据转为目标像素格式
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstCvtParam">像素格式转换参数结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_ConvertPixelType(final MvCameraControlDefines.Handle handle, final MvCameraControlDefines.MV_CC_PIXEL_CONVERT_PARAM pstCvtParam);

    /// <summary>
    /// 保存图片
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstSaveFileParam">保存图片参数结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SaveImage(final MvCameraControlDefines.Handle handle, final MvCameraControlDefines.MV_SAVE_IMAGE_PARAM pstSaveFileParam);

    /// <summary>
    /// 保存相机的参数
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pFileName">文件名</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_FeatureSave(final MvCameraControlDefines.Handle handle, final String pFileName);
    
    /// <summary>
    /// 加载相机的参数
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pFileName">文件名</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_FeatureLoad(final MvCameraControlDefines.Handle handle, final String pFileName);
    
    /// <summary>
    /// 获取所有匹配的网络信息
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="stMatchInfo">网络信息结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetAllMatchInfo(final MvCameraControlDefines.Handle handle, final MvCameraControlDefines.MV_ALL_MATCH_INFO stMatchInfo);

    /// <summary>
    /// 获取GigE网络相关的传输信息
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstNetTransInfo">网络信息结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_GetNetTransInfo(final MvCameraControlDefines.Handle handle,final MvCameraControlDefines.MV_NETTRANS_INFO pstNetTransInfo);
    
    /// <summary>
    /// 获取xml文件
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pData">xml字符数组</param>
    /// <param name="pFileSize">xml长度</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_XML_GetGenICamXML(final MvCameraControlDefines.Handle handle, final byte[] pData, final int[] pFileSize);
    
    /// <summary>
    /// 获取节点的接口类型
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrNodeName">节点名称</param>
    /// <param name="penInterfaceType">接口类型</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_XML_GetNodeInterfaceType(final MvCameraControlDefines.Handle handle, String pstrNodeName, final MvCameraControlDefines.MV_XML_InterfaceType penInterfaceType);
    
    /// <summary>
    /// 设置Int型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="nValue">需要设置的值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SetIntValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final long nValue);
    
    /// <summary>
    /// 获取Int型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="nValue">值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetIntValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final int[] nValue);

    /// <summary>
    /// 获取Int型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="stIntValue">值结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetIntValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final MvCameraControlDefines.MVCC_INTVALUE stIntValue);

    /// <summary>
    /// 获取枚举型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="nValue">值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetEnumValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final int[] nValue);
    
    /// <summary>
    /// 获取枚举型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="stEnumValue">枚举值结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetEnumValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final MvCameraControlDefines.MVCC_ENUMVALUE stEnumValue);
    
    /// <summary>
    /// 设置枚举型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="nValue">值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SetEnumValue(final MvCameraControlDefines.Handle handle, final String pstrKey,final int nValue);

    /// <summary>
    /// 与SetEnumValue功能类似
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="pstrValue">字符串值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SetEnumValueByString(final MvCameraControlDefines.Handle handle, final String pstrKey, final String pstrValue);

    /// <summary>
    /// 获取float型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="fValue">浮点型数值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetFloatValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final float[] fValue);
    
    /// <summary>
    /// 获取相机的float型属性值，例如Gain、ExposureTime等
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="stFloatValue">浮点型结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetFloatValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final MvCameraControlDefines.MVCC_FLOATVALUE stFloatValue);
    
    /// <summary>
    /// 设置float型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="fValue">需要设置的值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SetFloatValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final float fValue);

    /// <summary>
    /// 获取bool型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="bValue">bool返回值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetBoolValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final boolean[] bValue);

    /// <summary>
    /// 设置bool型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="bValue">bool值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SetBoolValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final boolean bValue);
    
    /// <summary>
    /// 获取字符串型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="stStringValue">字符串值结构体</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetStringValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final MvCameraControlDefines.MVCC_STRINGVALUE stStringValue);
  
    /// <summary>
    /// 设置字符串型属性值
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <param name="pstrValue">需要设置的值</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SetStringValue(final MvCameraControlDefines.Handle handle, final String pstrKey, final String pstrValue);
  
    /// <summary>
    /// 执行命令型属性
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="pstrKey">值名称</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_SetCommandValue(final MvCameraControlDefines.Handle handle, final String pstrKey);
    
    /// <summary>
    /// 强制设置IP
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_ForceIp(final MvCameraControlDefines.Handle handle, String strIP, String strSubNetMask, String strDefaultGateWay);
    
    /// <summary>
    /// 设置IP配置方式
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="stIpCfg">IP 类型</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_GIGE_SetIpConfig(final MvCameraControlDefines.Handle handle, final MvCameraControlDefines.MVCC_IP_CONFIG stIpCfg);
    
    /// <summary>
    /// 获取设备信息
    /// </summary>
    /// <param name="handle">句柄</param>
    /// <param name="stDevInfo">设备信息</param>
    /// <returns>成功，返回MV_OK；错误，返回错误码</returns>
    public static native int MV_CC_GetDeviceInfo(final MvCameraControlDefines.Handle handle, final MvCameraControlDefines.MV_CC_DEVICE_INFO stDevInfo);
}
