// Stand-in for the builder extender of the Android support library that the app bundled; the
// builder hands one to NotificationCompatImpl.build, which needs nothing of it.
package android.support.v4.app;

public class NotificationCompatBuilderExtender
{
}
