/*
 * Checks whether a fragment manager is the support library's concrete implementation and casts it,
 * printing any exception that occurs.
 */
package android.support.v4.app;

public class FragmentTransactionMod {
    public static void reorderIndices(FragmentManager fm) {
        if (!(fm instanceof FragmentManagerImpl)) {
            return;
        }
        try {
            FragmentManagerImpl fmImpl = (FragmentManagerImpl) fm;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
