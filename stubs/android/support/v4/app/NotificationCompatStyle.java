// Stand-in for the notification style type of the Android support library that the app bundled;
// only the type of NotificationCompatBuilder.style, which nothing sets or reads.
package android.support.v4.app;

public class NotificationCompatStyle
{
}
