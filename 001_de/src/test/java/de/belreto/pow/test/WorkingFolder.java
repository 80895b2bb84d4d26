package de.belreto.pow.test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * A copy of the program's working folder (001_de/PViewer) in a temporary folder, made the
 * working folder of this JVM. ResourceNames keeps the working folder it first sees, so a test
 * class that needs one runs in its own JVM or after another class that made one.
 */
public class WorkingFolder {

	/** Copies the working folder, sets user.dir to the copy and returns it. */
	public static Path copy() throws Exception {
		File module = new File("PViewer").isDirectory() ? new File(".") : new File("001_de");
		Path from = new File(module, "PViewer").toPath();
		Path base = Files.createTempDirectory("apv").resolve("PViewer");
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = base.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target);
				}
			}
		}
		System.setProperty("user.dir", base.toString());
		return base;
	}
}
