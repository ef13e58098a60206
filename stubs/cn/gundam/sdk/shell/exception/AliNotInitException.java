// Stand-in for the UC SDK's exception for a call made before its init.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
