package cn.cydevex.web;

/** Why a recording could not start or stop: an error code and a message for the user. */
public class RecordResult {
    private final int mErrorCode;
    private final String mErrorMessage;

    public RecordResult(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
