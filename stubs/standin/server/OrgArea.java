package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in backend's org calls ("org/..."): the departments a user belongs to.
 */
final class OrgArea implements Server.Area {

    private final Server server;

    OrgArea(Server server) {
        this.server = server;
    }

    @Override
    public Object call(String call, JsonObject request) {
        if (!call.equals("myDepartments")) {
            throw new IllegalArgumentException("unknown call org/" + call);
        }
        JsonArray mine = new JsonArray();
        JsonObject user = server.user(request.get("uid").getAsLong());
        for (JsonElement department : server.data.getAsJsonArray("departments")) {
            JsonObject branch = department.getAsJsonObject();
            if (user != null && branch.get("orgId").getAsLong() == request.get("orgId").getAsLong()
                    && inDepartment(user, branch.get("departmentId").getAsLong())) {
                mine.add(branch);
            }
        }
        return mine;
    }

    /**
     * Whether a user is a member of a department: the main one or one of the others.
     */
    static boolean inDepartment(JsonObject user, long departmentId) {
        if (user.get("departmentId").getAsLong() == departmentId) {
            return true;
        }
        if (user.has("otherDepartmentIds")) {
            for (JsonElement other : user.getAsJsonArray("otherDepartmentIds")) {
                if (other.getAsLong() == departmentId) {
                    return true;
                }
            }
        }
        return false;
    }
}
