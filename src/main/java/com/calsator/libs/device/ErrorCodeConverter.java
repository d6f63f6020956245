/*
 * Maps a numeric request status onto an ErrorCode; the what argument is not read, and any status
 * not listed falls to NETWORK_ERROR.
 */
package com.calsator.libs.device;

import com.calsator.libs.config.ErrorCode;

public class ErrorCodeConverter {
    public static ErrorCode toErrorCode(int statusCode, String what) {
        ErrorCode errorCode;
        switch (statusCode) {
            // Several statuses share a result: 1, 4 and 100 give SERVICE_ERROR; 400, 407 and 409
            // give PARAMS_ERROR; -100 and 406 give NETWORK_ERROR, the same as the default.
            case -100:
                errorCode = ErrorCode.NETWORK_ERROR;
                break;
            case -99:
                errorCode = ErrorCode.SERVICE_CROWDING;
                break;
            case -101:
                errorCode = ErrorCode.JSON_ERROR;
                break;
            case -1:
                errorCode = ErrorCode.SERVICE_SYSTEM_BUSY;
                break;
            case 1:
                errorCode = ErrorCode.SERVICE_ERROR;
                break;
            case 2:
                errorCode = ErrorCode.SERVICE_ILLEGAL_ACCESS;
                break;
            case 4:
                errorCode = ErrorCode.SERVICE_ERROR;
                break;
            case 100:
                errorCode = ErrorCode.SERVICE_ERROR;
                break;
            case 400:
                errorCode = ErrorCode.PARAMS_ERROR;
                break;
            case 403:
                errorCode = ErrorCode.SERVICE_SIGN_ERROR;
                break;
            case 405:
                errorCode = ErrorCode.SERVICE_INIT_ERROR;
                break;
            case 406:
                errorCode = ErrorCode.NETWORK_ERROR;
                break;
            case 407:
                errorCode = ErrorCode.PARAMS_ERROR;
                break;
            case 408:
                errorCode = ErrorCode.SERVICE_TIMEOUT;
                break;
            case 409:
                errorCode = ErrorCode.PARAMS_ERROR;
                break;
            // Any code not listed above, for example 0, 200 or 500, is reported as NETWORK_ERROR.
            default:
                errorCode = ErrorCode.NETWORK_ERROR;
                break;
        }
        return errorCode;
    }
}
