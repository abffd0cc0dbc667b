// Stand-in for Fast Android Networking's Priority: the priority a request asks for.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
