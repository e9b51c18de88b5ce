package TorlaLix;

/** Told of each camera event that was registered, with the frame number it belongs to. */
public interface CameraEventCallBack {
    /**
     * Events are registered by name, such as ExposureEnd; nFrameNum counts from 1.
     */
    int OnEventCallBack(String pEventName, int nFrameNum);
}
