/*
 * Holds the integer codes and plain data holders used with the MvCameraControl calls. These cover
 * result codes, transport-layer bits for enumeration, access modes for opening, and pixel and
 * image types. The structures have no logic. The caller fills some public fields as input and
 * reads others back after a call, so one instance can be reused across calls, as the tests do with
 * a single MV_FRAME_OUT_INFO.
 */
package TorlaLix;

/**
 * Constants and structures of MvCameraControl; the structures' fields are filled by the native
 * runtime.
 */
public class MvCameraControlDefines {
    public static final int MV_OK = 0;
    // Error codes
    public static final int MV_E_HANDLE = 0x80000001;
    public static final int MV_E_SUPPORT = 0x80000002;
    public static final int MV_E_PARAMETER = 0x80000003;
    public static final int MV_E_CALLORDER = 0x80000004;
    /**
     * The tests expect this in three cases: when another handle holds a lock, when an open mode is
     * shut out by an existing open, and when a read-only node such as PayloadSize is written.
     */
    public static final int MV_E_ACCESS_DENIED = 0x80000005;
    public static final int MV_E_NODATA = 0x80000006;
    /**
     * Returned when a caller's output buffer is shorter than the result. MV_XML_GetGenICamXML
     * still stores the length it needs, so the caller can size a second buffer from it.
     */
    public static final int MV_E_BUFOVER = 0x80000007;
    // Transport layers
    public static final int MV_GIGE_DEVICE = 0x00000001;
    /**
     * Each layer is a single bit so layers can be ORed; MV_GIGE_DEVICE | MV_USB_DEVICE = 3 asks
     * enumeration for both.
     */
    public static final int MV_USB_DEVICE = 0x00000002;
    // Access modes
    public static final int MV_ACCESS_Exclusive = 1;
    /**
     * As DeviceTest.openModes checks, a handle open in Control mode still lets others open in
     * Monitor mode but not in Control. A default open shuts out Monitor as well.
     */
    public static final int MV_ACCESS_Control = 2;
    public static final int MV_ACCESS_Monitor = 3;
    // Exception messages
    public static final int MV_EXCEPTION_DEV_DISCONNECT = 1;
    // Pixel types (GenICam PFNC)
    public static final int PixelType_Mono8 = 0x01080001;
    public static final int PixelType_RGB8_Packed = 0x02180014;
    public static final int PixelType_BGR8_Packed = 0x02180015;
    // Image file types
    public static final int MV_Image_Bmp = 1;
    // Match info types
    public static final int MV_MATCH_TYPE_NET_DETECT = 1;
    public static final int MV_MATCH_TYPE_USB_DETECT = 2;

    /**
     * Reference to one created handle; its id is private, so callers can only pass the object back
     * to the MvCameraControl calls.
     */
    public static class Handle {
        private long id;
    }

    public static class MV_CC_DEVICE_INFO {
        public int nTLayerType;
        public String chModelName;
        public String chSerialNumber;
        public String chUserDefinedName;
        // GigE only
        public String chCurrentIp;
        public String chCurrentSubNetMask;
        public String chDefultGateWay;
        public MVCC_IP_CONFIG enIpCfgCurrent;
    }

    /**
     * Filled by each grab call. nFrameLen is the number of bytes written into the caller's buffer;
     * for example, 16 x 8 RGB8 gives 384. For a bitmap grab it is the whole BMP length.
     */
    public static class MV_FRAME_OUT_INFO {
        public int nWidth;
        public int nHeight;
        public int enPixelType;
        public int nFrameNum;
        public int nFrameLen;
    }

    public static class MV_CC_FILE_ACCESS {
        public String pUserFileName;
        public String pDevFileName;
    }

    public static class MV_CC_FILE_ACCESS_PROGRESS {
        public long nCompleted;
        public long nTotal;
    }

    /**
     * The caller allocates pDstBuffer with room for the converted image; nDstLen returns the bytes
     * written. For example, 2 x 1 RGB8 to BGR8 needs 6.
     */
    public static class MV_CC_PIXEL_CONVERT_PARAM {
        public int nWidth;
        public int nHeight;
        public int enSrcPixelType;
        public byte[] pSrcData;
        public int nSrcDataLen;
        public int enDstPixelType;
        public byte[] pDstBuffer;
        public int nDstLen;
    }

    /**
     * nImageLen returns the encoded length. For a BMP this is the 54-byte header plus rows padded
     * to a multiple of 4; for example, 2 x 2 RGB8 rows of 6 bytes pad to 8, giving 54 + 16 = 70.
     */
    public static class MV_SAVE_IMAGE_PARAM {
        public byte[] pData;
        public int nDataLen;
        public int enPixelType;
        public int nWidth;
        public int nHeight;
        public int enImageType;
        public byte[] pImageBuffer;
        public int nImageLen;
    }

    public static class MV_NETTRANS_INFO {
        public long nReceiveDataSize;
        public int nNetRecvFrameCount;
        public int nThrowFrameCount;
    }

    public static class MV_ALL_MATCH_INFO {
        public int nType;
        public long nReceiveDataSize;
        public int nNetRecvFrameCount;
        public int nThrowFrameCount;
    }

    /**
     * NodeTest.genICamXml uses these codes as list indices, so changing their values would break
     * that mapping.
     */
    public static class MV_XML_InterfaceType {
        public static final int IFT_IInteger = 2;
        public static final int IFT_IBoolean = 3;
        public static final int IFT_ICommand = 4;
        public static final int IFT_IFloat = 5;
        public static final int IFT_IString = 6;
        public static final int IFT_IEnumeration = 9;
        public int value;
    }

    /**
     * The structure form of the integer getter fills this; nInc is the step the node reports,
     * which is 2 for Height in NodeTest.
     */
    public static class MVCC_INTVALUE {
        public long nCurValue;
        public long nMax;
        public long nMin;
        public long nInc;
    }

    public static class MVCC_ENUMVALUE {
        public int nCurValue;
        public int[] nSupportValue;
    }

    public static class MVCC_FLOATVALUE {
        public float fCurValue;
        public float fMax;
        public float fMin;
    }

    public static class MVCC_STRINGVALUE {
        public String chCurValue;
    }

    public enum MVCC_IP_CONFIG {
        MV_IP_CFG_STATIC, MV_IP_CFG_DHCP, MV_IP_CFG_LLA
    }
}
