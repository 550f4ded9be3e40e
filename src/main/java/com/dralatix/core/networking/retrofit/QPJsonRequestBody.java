/*
 * Plain mutable holder; QMNetworkManager turns params into the JSON params array, in order.
 */
package com.dralatix.core.networking.retrofit;

import java.util.List;

/**
 * The body of a JSON-RPC request: the method name and its positional params.
 */
public class QPJsonRequestBody {
    public String method;
    public List<Object> params;
}
