// Stand-in: no published jsonrpc4j has this class; it holds only the one constant the signing code logs with.
package com.googlecode.jsonrpc4j;

import java.util.logging.Level;

public class JsonRpcConstants {
    public static final Level DEFAULT_LOG_LEVEL = Level.FINE;
}
