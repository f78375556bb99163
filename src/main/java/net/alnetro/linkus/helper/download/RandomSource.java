package net.alnetro.linkus.helper.download;

import java.util.Random;

/**
 * The random source shared by the downloads.
 */
final class RandomSource {
	static final Random random = new Random();
}
