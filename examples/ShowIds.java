import java.util.StringJoiner;

/**
 * Prints, for each TYPE/NAME argument (string/app_name, styleable/FloatingActionButton_fab_colorNormal, ...),
 * the value that the R class of each package gives that field, in hex.
 * Run after the build: java -cp target/classes examples/ShowIds.java TYPE/NAME ...
 */
public class ShowIds {
    static final String[] PACKAGES = {"com.nineoldandroids", "com.readystatesoftware.systembartint"};

    /**
     * An argument prints only after both packages resolve it, so a failure in either one prints
     * "no such field" for the whole argument.
     */
    public static void main(String[] args) {
        for (String arg : args) {
            try {
                StringJoiner line = new StringJoiner(", ", arg + ": ", "");
                for (String pkg : PACKAGES) {
                    line.add(pkg + " " + describe(pkg, arg));
                }
                System.out.println(line);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                System.out.println(arg + ": no such field");
            }
        }
    }

    static String describe(String pkg, String arg) throws ReflectiveOperationException {
        int slash = arg.indexOf('/');
        if (slash < 0) {
            throw new IllegalArgumentException("no TYPE/ in " + arg);
        }
        Class<?> type = Class.forName(pkg + ".R$" + arg.substring(0, slash));
        String name = arg.substring(slash + 1);
        // get(null) reads a static field. A styleable array comes back as int[] and is printed
        // whole.
        Object value = type.getField(name).get(null);
        if (value instanceof int[]) {
            StringJoiner ids = new StringJoiner(", ", "{", "}");
            for (int id : (int[]) value) {
                ids.add(hex(id));
            }
            return ids.toString();
        }
        // Any other field is read as an int.
        int index = (Integer) value;
        if (type.getSimpleName().equals("styleable")) {
            // X_y indexes the array X: take the longest array name that the field's name starts with
            for (int end = name.lastIndexOf('_'); end > 0; end = name.lastIndexOf('_', end - 1)) {
                try {
                    Object attrs = type.getField(name.substring(0, end)).get(null);
                    if (attrs instanceof int[]) {
                        return hex(index) + " (selects " + hex(((int[]) attrs)[index]) + ")";
                    }
                } catch (NoSuchFieldException e) {
                    // no array of that name: try a shorter one
                }
            }
        }
        return hex(index);
    }

    static String hex(int id) {
        // Always eight zero-padded hex digits, so -1 prints as 0xffffffff.
        return String.format("0x%08x", id);
    }
}
