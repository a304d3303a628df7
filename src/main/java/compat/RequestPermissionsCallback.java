package compat;

public interface RequestPermissionsCallback {
}
