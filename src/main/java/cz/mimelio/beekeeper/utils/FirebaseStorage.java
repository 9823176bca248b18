package cz.mimelio.beekeeper.utils;

public class FirebaseStorage {

    /**
     * @return complete path of hive image
     */
    public static String generatePath(String userId, String hiveId) {
        // Example: user u1, hive h2 gives user_u1/hive_h2/h2.jpg; null ids become "null".
        return "user_" + userId + "/hive_" + hiveId + "/" + hiveId + ".jpg";
    }
}
