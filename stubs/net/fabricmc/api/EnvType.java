// Stand-in for Fabric Loader's API: the two sides a class may belong to.
package net.fabricmc.api;

public enum EnvType {
	CLIENT,
	SERVER
}
