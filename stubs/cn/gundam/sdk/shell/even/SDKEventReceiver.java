// Stand-in for the channel SDK's event receiver (the SDK is not to be had): the SDK calls the
// subclass's methods marked with @Subscribe.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
