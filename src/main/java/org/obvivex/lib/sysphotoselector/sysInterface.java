package org.obvivex.lib.sysphotoselector;

/**
 * Self-test hooks that the selector's adapters offer.
 */
public interface sysInterface {
	void setSelf();

	void test();

	void test(String str);

	sysInterface getSelf();

	void getOther();
}
