package com.velsano.ems.templet.util;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * Error codes for the NE templet layer. Codes 0 to 18 are the SNMP PDU error-status values. 1000
 * to 1009 are templet codes, and the range from 2000 is kept for templet SNMP codes.
 * getErrorMessage maps a code back to its constant name.
 */
public class NETempLetError {
	/** No Error */
    public static final int SNMP_ERR_NOERROR = 0;
    
    /** Agent unable to package reply within the maximum allowed packet size. */
    public static final int SNMP_ERR_TOOBIG = 1;
    
    /** There is no such variable name in the MIB at the specified position. */
    public static final int SNMP_ERR_NOSUCHNAME = 2;
    
    /** Variable value specified in the Set Request is inappropriate for the designated variable. */
    public static final int SNMP_ERR_BADVALUE = 3;
    
    /** Attempt to modify a read only or write only variable. */
    public static final int SNMP_ERR_READONLY = 4;
    
    /** An error occurred during processing which does not suite in any specific error number. */
    public static final int SNMP_ERR_GENERR = 5;
    
    /** Access is denied to the variable specified for the operation being used PDU. */
    public static final int SNMP_ERR_NOACCESS = 6;
    
    /** Specified variable does not match the data type for the requested operation. */
    public static final int SNMP_ERR_WRONGTYPE = 7;
    
    /** Unexpected length specified for the variable value of the field in the request. */
    public static final int SNMP_ERR_WRONGLENGTH = 8;
    
    /** Variable value specified from the field in the request is not received correctly. */
    public static final int SNMP_ERR_WRONGENCODING = 9;
    
    /** Variable value of the field in the request is unexpected or not supported. */
    public static final int SNMP_ERR_WRONGVALUE = 10;
    
    /** The variable in a SNMP V2 Set Request cannot be created since it optional and not supported. */
    public static final int SNMP_ERR_NOCREATION = 11;
    
    /** Inconsistent value is specified in a field of the request. */
    public static final int SNMP_ERR_INCONSISTENTVALUE = 12;
    
    /** Some application resource which is not available for processing or it is restricted */
    public static final int SNMP_ERR_RESOURCEUNAVAILABLE = 13;
    
    /** SNMP V2 SetRequest which maintains a distributed resource commit fails. */
    public static final int SNMP_ERR_COMMITFAILED = 14;
    
    /** SNMP V2 variable which cannot be removed from the distributed resource. */
    public static final int SNMP_ERR_UNDOFAILED = 15;
    
    /** Agent does not allow the SNMP V2 SetRequest. */
    public static final int SNMP_ERR_AUTHORIZATIONERROR = 16;
    
    /** SNMP V2 variable is not made writable but it can be read. */
    public static final int SNMP_ERR_NOTWRITABLE = 17;
    
    /** SNMP V2 variable is in the wrong instance format for creating the variable */
    public static final int SNMP_ERR_INCONSISTENTNAME = 18;
    
    /** Session is not initialized */
    public static final int SNMP_NOT_INIT = 19;
    
    /** Version in TRGT is invalid */
    public static final int INVALID_VERSION = 20;
    
    /** OID in var-bind is not specified */
    public static final int OID_NOT_SPECIFIED = 21;
    
    /** TimedOut for SNMP V2 request error status */
    public static final int REQ_TIMEDOUT = 22;
    
    /** Invalid SNMP V1 request */
    public static final int INVALID_V1_REQ = 23;
    
    /** Empty variables in PDU */
    public static final int EMPTY_VAR_BIND = 24;
    
    /** Invalid value for Non-repertors or Max-repeators */
    public static final int INVALID_NON_REP = 25;
    
    /** Empty data in SNMP V2 var-bind */
    public static final int EMPTY_DATA = 26;
    
    /** SNMP Var-binds is out of range */
    public static final int VAR_BIND_OUT_OF_RANGE = 27;
    
    /** No variables in a PDU */
    public static final int EMPTY_VARIABLE = 28;
    
    /** Invalid numeric value */
    public static final int INVALID_NUMERIC_VAL = 29;
    
    /** Specified in the MIB disable. */
    public static final int MIB_NODE_UNAVAIL = 30;
    
    /** OID does not dine the leaf object */
    public static final int OID_NOT_LEAF = 31;
    
    /** Error in creating a new variable */
    public static final int ERR_CREATING_VARIABLE = 32;
    
    /** Illegal argument. */
    public static final int ILLEGAL_ARG = 33;
    
    /** Invalid generic type */
    public static final int INVALID_GENERIC_TYPE = 34;
    
    /** IP address in null or empty */
    public static final int IP_ADDR_NOT_SPECIFIED = 35;
    
    /** SNMP session remote host is unknown. */
    public static final int SESSION_REMOTE_HOST_UNKNOWN = 36;
    
    /** A security exception occurred while attempting to contact the remote host. */
    public static final int SECURITYEXP_CONNECTING_REMOTE_HOST = 37;
    
    /** I/O exception occurred while attempting to initialize the session. */
    public static final int IO_ERROR = 38;
    
    /** The specified OID is not a valid OID for a table. */
    public static final int INVALID_TABLE_OID = 39;
    
    /** The specified index is not available in the table. */
    public static final int EXT_INDEX_UNAVAIL = 40;
    
    /** Specified context name is invalid.  */
    public static final int INVALID_CONTEXT_NAME = 41;
    
    /** Specified context id is invalid. */
    public static final int INVALID_CONTEXT_ID = 42;
    
    /** An error occurred during processing which does not suite in any specific error number.  */
    public static final int UNKNOWN_ERR = 43;
    
    /** Unsupported security level */
    public static final int UNSUPP_SECLEVEL_ERR = 44;
    
    /** Invalid time windows PDU. Cannot be processed. */
    public static final int NOT_IN_TIME_WINDOWS_ERR = 45;
    
    /** User name in the PDU is invalid */
    public static final int UKNOWN_USERNAMES_ERR = 46;
    
    /** EngineId value in PDU does not matched */
    public static final int UKNOWN_ENGINEID_ERR = 47;
    
    /** Authentication digest is incorrect */
    public static final int WRONG_DIGEST_ERR = 48;
    
    /** Error occurred during decrypting the message */
    public static final int DECRYPT_ERROR_ERR = 49;
    
    /**ASN1 Error in the PDU */
    public static final int ASN1_ERROR_ERR = 50;
    
    /** Discovery process has failed. */
    public static final int DISCOVERY_FAILED = 51;
    
    /** Time synchronization process has failed. */
    public static final int TIME_SYNC_FAILED = 52;
    
    /** Exception occurred when the requested object identifier does not exist. */
    public static final int NOSUCHOBJECTEXP = 128;
    
    /** Exception occurred when the specified instance does not exist in the table. */
    public static final int NOSUCHINSTANCEEXP = 129;
    
    /** Exception occurred when the specified object identifier will exceed MIB view for  the  GetNext operation. */
    public static final int ENDOFMIBVIEWEXP = 130;
    
    /** None Error Code is registered **/
    public static final int NO_ERR_REGISTERED = -1;

    /**
     * getErrorMessage has no case for 811, so it maps this code to the default text.
     */
    public static final int PARAM_NOT_FOUND = 811;
    
    /****************************************************************************************
     *                           NE Templet Error define                                    *
     ****************************************************************************************/
    
    /** No such MIB config file. */
    public static final int MIB_CINFIG_FILE_NOT_FOUND = 1000;
    
    /** Parse MIB config file exception */
    public static final int PARSE_MIB_CINFIG_FILE_FAILED = 1001;
    
    /** No such table name in the config file */
    public static final int MIB_TABLE_NOT_FOUND = 1002;
    
    /** No such MIBNode in the MIB config file or NE */
    public static final int MIB_NODE_NOT_FOUND = 1003;
    
    /** Init SNMPTarget exception */
    public static final int INIT_SNMPTARGET_ERROR = 1004;
    
    /** Table type error */
    public static final int TABLE_TYPE_ERROR = 1005;
    
    /** MIBNodeAdapter read data exception */
    public static final int MIBNODEADAPTER_READ_ERROR = 1006;
    
    /** MIBNodeAdapter write data exception */
    public static final int MIBNODEADAPTER_WRITE_ERROR = 1007;
    
    /** No response from agent */
    public static final int AGENT_REPONSE_ERROR = 1008;
    
    /** Unknow error */
    public static final int NETEMPLET_UNKNOWN_ERROR = 1009;
    
    /****************************************************************************************
     *                           NE Templet Error define -- END --                          *
     ****************************************************************************************/
    /****************************************************************************************
     *                           NE Templet Error define  Snmp 2000 - 3000                  *
     ****************************************************************************************/
    public static final int SNMP_NODE_NOT_FOUND     = 0x07D0;
    
    
    /**
     * Build Result of Error
     */
    public static ObjService buildResult(String ErrCode, String ErrDesc) {
        // The result carries the code and description as two string fields, ErrCode and ErrDesc.
        // An int code has to be turned into a string first, e.g. "1003" for MIB_NODE_NOT_FOUND.
        ObjService result = new ObjService("Result");
        result.setValue("ErrCode", ErrCode);
        result.setValue("ErrDesc", ErrDesc);

        return result;
    }
    
    /**
     * Overwrites only ErrCode and ErrDesc. Any other fields already on result are kept.
     */
    public static void setResult(ObjService result, String ErrCode, String ErrDesc) {
        result.setValue("ErrCode", ErrCode);
        result.setValue("ErrDesc", ErrDesc);
    }
    
    /**
     * Returns the stored string, not an int. A null Result throws NullPointerException.
     */
    public static String getErrCode(ObjService Result) {
        return Result.getStringValue("ErrCode");
    }
    
    public static String getErrDesc(ObjService Result) {
        return Result.getStringValue("ErrDesc");
    }
    
    
    /**
     * get Complete Error Desc String
     */
    public static String getErrorMessage(int ErrCode)
    {
    	// Returns the constant's name, not its description, e.g. 1003 gives "MIB_NODE_NOT_FOUND".
    	// Every branch assigns, so the result is never null and this empty start value is never
    	// returned.
    	String ErrMessage = "";
    	// Cases mirror the constants above. A new constant needs a matching case here, or it gets
    	// the default text.
    	switch ( ErrCode )
    	{
			case 0: 							ErrMessage = "SNMP_ERR_NOERROR";
												break;
			case 1: 							ErrMessage = "SNMP_ERR_TOOBIG";
												break;
			case 2: 							ErrMessage = "SNMP_ERR_NOSUCHNAME";
												break;
			case 3: 							ErrMessage = "SNMP_ERR_BADVALUE";
												break;
			case 4: 							ErrMessage = "SNMP_ERR_READONLY";
												break;
			case 5: 							ErrMessage = "SNMP_ERR_GENERR";
												break;
			case 6: 							ErrMessage = "SNMP_ERR_NOACCESS";
												break;
			case 7: 							ErrMessage = "SNMP_ERR_WRONGTYPE";
												break;
			case 8: 							ErrMessage = "SNMP_ERR_WRONGLENGTH";
												break;
			case 9: 							ErrMessage = "SNMP_ERR_WRONGENCODING";
												break;
			case 10: 							ErrMessage = "SNMP_ERR_WRONGVALUE";
												break;
			case 11: 							ErrMessage = "SNMP_ERR_NOCREATION";
												break;
			case 12: 							ErrMessage = "SNMP_ERR_INCONSISTENTVALUE";
												break;
			case 13: 							ErrMessage = "SNMP_ERR_RESOURCEUNAVAILABLE";
												break;
			case 14: 							ErrMessage = "SNMP_ERR_COMMITFAILED";
												break;
			case 15: 							ErrMessage = "SNMP_ERR_UNDOFAILED";
												break;
			case 16: 							ErrMessage = "SNMP_ERR_AUTHORIZATIONERROR";
												break;
			case 17: 							ErrMessage = "SNMP_ERR_NOTWRITABLE";
												break;
			case 18: 							ErrMessage = "SNMP_ERR_INCONSISTENTNAME";
												break;
			case 19: 							ErrMessage = "SNMP_NOT_INIT";
												break;
			case 20: 							ErrMessage = "INVALID_VERSION";
												break;
			case 21: 							ErrMessage = "OID_NOT_SPECIFIED";
												break;
			case 22: 							ErrMessage = "REQ_TIMEDOUT";
												break;
			case 23: 							ErrMessage = "INVALID_V1_REQ";
												break;
			case 24: 							ErrMessage = "EMPTY_VAR_BIND";
												break;
			case 25: 							ErrMessage = "INVALID_NON_REP";
												break;
			case 26: 							ErrMessage = "EMPTY_DATA";
												break;
			case 27: 							ErrMessage = "VAR_BIND_OUT_OF_RANGE";
												break;
			case 28: 							ErrMessage = "EMPTY_VARIABLE";
												break;
			case 29: 							ErrMessage = "INVALID_NUMERIC_VAL";
												break;
			case 30: 							ErrMessage = "MIB_NODE_UNAVAIL";
												break;
			case 31: 							ErrMessage = "OID_NOT_LEAF";
												break;
			case 32: 							ErrMessage = "ERR_CREATING_VARIABLE";
												break;
			case 33: 							ErrMessage = "ILLEGAL_ARG";
												break;
			case 34: 							ErrMessage = "INVALID_GENERIC_TYPE";
												break;
			case 35: 							ErrMessage = "IP_ADDR_NOT_SPECIFIED";
												break;
			case 36: 							ErrMessage = "SESSION_REMOTE_HOST_UNKNOWN";
												break;
			case 37: 							ErrMessage = "SECURITYEXP_CONNECTING_REMOTE_HOST";
												break;
			case 38: 							ErrMessage = "IO_ERROR";
												break;
			case 39: 							ErrMessage = "INVALID_TABLE_OID";
												break;
			case 40: 							ErrMessage = "EXT_INDEX_UNAVAIL";
												break;
			case 41: 							ErrMessage = "INVALID_CONTEXT_NAME";
												break;
			case 42: 							ErrMessage = "INVALID_CONTEXT_ID";
												break;
			case 43: 							ErrMessage = "UNKNOWN_ERR";
												break;
			case 44: 							ErrMessage = "UNSUPP_SECLEVEL_ERR";
												break;
			case 45: 							ErrMessage = "NOT_IN_TIME_WINDOWS_ERR";
												break;
			case 46: 							ErrMessage = "UKNOWN_USERNAMES_ERR";
												break;
			case 47: 							ErrMessage = "UKNOWN_ENGINEID_ERR";
												break;
			case 48: 							ErrMessage = "WRONG_DIGEST_ERR";
												break;
			case 49: 							ErrMessage = "DECRYPT_ERROR_ERR";
												break;
			case 50: 							ErrMessage = "ASN1_ERROR_ERR";
												break;
			case 51: 							ErrMessage = "DISCOVERY_FAILED";
												break;
			case 52: 							ErrMessage = "TIME_SYNC_FAILED";
												break;
			// 0x80, 0x81 and 0x82 are 128, 129 and 130.
			case 0x80:  						ErrMessage = "NOSUCHOBJECTEXP";
												break;
			case 0x81:  						ErrMessage = "NOSUCHINSTANCEEXP";
												break;
			case 0x82:  						ErrMessage = "ENDOFMIBVIEWEXP";
												break;
			// -1 means no code was registered, not a failure.
			case -1:  							ErrMessage = "NO_ERR_REGISTERED";
												break;
			// 0x3e8 to 0x3f0 are 1000 to 1008, the templet codes.
			case 0x3e8:  						ErrMessage = "MIB_CINFIG_FILE_NOT_FOUND";
												break;
			case 0x3e9:  						ErrMessage = "PARSE_MIB_CINFIG_FILE_FAILED";
												break;
			case 0x3ea:  						ErrMessage = "MIB_TABLE_NOT_FOUND";
												break;
			case 0x3eb:  						ErrMessage = "MIB_NODE_NOT_FOUND";
												break;
			case 0x3ec:  						ErrMessage = "INIT_SNMPTARGET_ERROR";
												break;
			case 0x3ed:  						ErrMessage = "TABLE_TYPE_ERROR";
												break;
			case 0x3ee:  						ErrMessage = "MIBNODEADAPTER_READ_ERROR";
												break;
			case 0x3ef:  						ErrMessage = "MIBNODEADAPTER_WRITE_ERROR";
												break;
			case 0x3f0:  						ErrMessage = "AGENT_REPONSE_ERROR";
												break;
			// Reached for any unlisted code, including PARAM_NOT_FOUND (811),
			// NETEMPLET_UNKNOWN_ERROR (1009) and SNMP_NODE_NOT_FOUND (0x07D0, that is 2000).
			default:  							ErrMessage = "Cannot find the spical ErrorCode...";
    	}
    	return	ErrMessage;
    }
    
    
    
}
