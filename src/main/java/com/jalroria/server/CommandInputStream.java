/*
 * Deserializes commands, rejecting any class whose name falls outside the accepted prefixes before
 * that class is resolved.
 */
package com.jalroria.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 读取对端发来的命令:只接受本系统的类、java.lang、java.util、java.sql中的类和java.awt.Color(及其数组),
 * 其他类不加载,以免反序列化任意类。
 */
public class CommandInputStream extends ObjectInputStream {

	public CommandInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		// Strips leading array brackets and L. For example, "[Ljava.lang.String;" becomes
		// "java.lang.String;", and a primitive array such as "[I" becomes "I".
		String name = desc.getName().replaceFirst("^\\[+L?", "");
		// Names of one character, which are the primitive arrays left by the strip above, are
		// always accepted.
		if (name.length() > 1 && !name.startsWith("com.jalroria.") && !name.startsWith("java.lang.")
				&& !name.startsWith("java.util.") && !name.startsWith("java.sql.")
				&& !name.equals("java.awt.Color")) {
			throw new InvalidClassException(name, "不接受的类");
		}
		return super.resolveClass(desc);
	}
}
