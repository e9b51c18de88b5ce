package TorlaLix;

/** Receives each grabbed frame, called from the runtime's grab thread. */
public interface CameraImageCallBack {
    /**
     * pData holds exactly the frame's bytes, e.g. 64 for an 8x8 Mono8 frame.
     */
    int OnImageCallBack(byte[] pData, MvCameraControlDefines.MV_FRAME_OUT_INFO pFrameInfo);
}
