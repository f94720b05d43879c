// Stand-in for the channel SDK's exception: a call came before a successful init.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
