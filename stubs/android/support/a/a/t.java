// Stand-in for the renamed notification style type of the Android support library that the app
// bundled; only the type of h.m, which nothing sets or reads.
package android.support.a.a;

public class t
{
}
