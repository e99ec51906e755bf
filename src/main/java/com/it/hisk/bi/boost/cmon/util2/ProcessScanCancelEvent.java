/*
 * Carries no fields; its type alone is the whole message.
 */
package com.it.hisk.bi.boost.cmon.util2;

public class ProcessScanCancelEvent {
}
