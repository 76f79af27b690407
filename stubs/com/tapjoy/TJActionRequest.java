// Stand-in for the Tapjoy SDK's action request (a parameter type only).
package com.tapjoy;

public interface TJActionRequest {
}
