package TorlaLix;

/** Told of device exceptions, such as MV_EXCEPTION_DEV_DISCONNECT. */
public interface CameraExceptionCallBack {
    /**
     * nMsgType is an MV_EXCEPTION_* code; DeviceReset sends MV_EXCEPTION_DEV_DISCONNECT to every
     * open handle.
     */
    int OnExceptionCallBack(int nMsgType);
}
