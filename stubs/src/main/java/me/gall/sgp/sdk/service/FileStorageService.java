/*
 * Stand-in for a service interface of the maker's platform SDK, which is not available. Written from
 * its callers in this project (UpdateDataVersionRpc, UpdateResources), which call it from methods
 * that throw Exception.
 */
package me.gall.sgp.sdk.service;

public interface FileStorageService {

    /** The download address of a stored file. */
    String getUrl(String fileName) throws Exception;
}
