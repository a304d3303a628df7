/*
 * Process-wide slot for the provider. Tests set it to null to force a new one.
 */
package appupdate;

public final class UpdateManagerHolder {
    public static UpdateManagerProvider instance;
}
