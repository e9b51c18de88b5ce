package TorlaLix;

/**
 * Thrown by the methods of MvCameraControl that return an object; carries the runtime's error code.
 */
public class CameraControlException extends Exception {
    public final int errCode;

    public CameraControlException(int errCode) {
        // Prints the code as eight hex digits, e.g. "error code 0x80000003" for MV_E_PARAMETER.
        super(String.format("error code 0x%08X", errCode));
        this.errCode = errCode;
    }
}
