package com.solrevex.operator;

import java.io.Serializable;

/** Stand-in for the host workbench: any object that passes from port to port. */
public interface IOObject extends Serializable {
}
