// Stand-in for the renamed builder extender of the Android support library that the app bundled;
// h hands one to c.a.a, which needs nothing of it.
package android.support.a.a;

public class i
{
}
