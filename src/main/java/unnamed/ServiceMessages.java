package unnamed;

public final class ServiceMessages {
    private ServiceMessages() {
    }

    public static String multipleImplementations(Class<?> cls) {
        return cls.getName() + " has more than one implementation and no \"_service_default_impl\"";
    }
}
