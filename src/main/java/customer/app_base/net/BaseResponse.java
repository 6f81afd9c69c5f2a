package customer.app_base.net;

import java.io.Serializable;

/**
 * NetRequestBuilder fills failed requests with ERROR_RESPONSE through setErrorCode and setMsg.
 */
public interface BaseResponse extends Serializable {

    /**
     * success response code
     */
    int SUCCESS_RESPONSE = 1;
    /**
     * no data response code
     */
    int NO_DATA_RESPONSE = -1;
    /**
     * invalid token response code
     */
    int INVALID_TOKEN_RESPONSE = -2;
    /**
     * error response code
     */
    int ERROR_RESPONSE = 0;

    boolean check();

    int getErrorCode();

    void setErrorCode(int code);

    void setMsg(String msg);
}
