package unnamed;

public interface AppContextService {
    AppContext getAppContext();
}
