/*
 * Maps the FillOptionBean model onto a stored table row. Each realmGet$/realmSet$ pair reads or
 * writes one of five columns through proxyState, using the column indices that the nested class a
 * resolves by field name. The schema built in e() and the name list b share one field order:
 * answerNo, id, questionId, score, answer. c() must bind proxyState and columnInfo before any
 * accessor runs, because every accessor dereferences both. The static methods a and b copy a plain
 * FillOptionBean into a stored one, and equals and hashCode identify a proxy by realm path, table
 * name and row index.
 */
package io.realm;

import com.soldevex.zywlandroid.bean.FillOptionBean;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FillOptionBeanRealmProxy extends FillOptionBean
    implements h, io.realm.internal.k {

  /**
   * Built once when the class loads and returned unchanged by a(), so every caller shares this one
   * schema description.
   */
  private static final OsObjectSchemaInfo a = e();

  /**
   * Holds the field names in the same order as the schema in e() and the indices in class a; it is
   * wrapped as unmodifiable so callers cannot reorder or extend it.
   */
  private static final List<String> b;
  static {
    List<String> fieldNames = new ArrayList<String>(5);
    fieldNames.add("answerNo");
    fieldNames.add("id");
    fieldNames.add("questionId");
    fieldNames.add("score");
    fieldNames.add("answer");
    b = Collections.unmodifiableList(fieldNames);
  }

  // Binds this proxy to the realm, row and column info held for the current thread.
  @Override
  public void c() {
    // The null guard makes binding happen only once; a later call keeps the first realm and row
    // even if the per-thread cache now holds different ones.
    if (proxyState == null) {
      final BaseRealm.a localCache = BaseRealm.f_3.get();
      columnInfo = (a) localCache.c();
      proxyState = new ProxyState<FillOptionBean>(this);
      proxyState.a(localCache.a());
      proxyState.a(localCache.b());
      proxyState.a(localCache.d());
      proxyState.a(localCache.e());
    }
  }

  /**
   * Stays null until c() runs, so an accessor called before binding fails with a
   * NullPointerException.
   */
  private a columnInfo;

  private ProxyState<FillOptionBean> proxyState;

  FillOptionBeanRealmProxy() {
    proxyState.g();
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$answerNo() {
    proxyState.a().e();
    // The stored value is read as a long and narrowed to int, so only the low 32 bits survive: a
    // stored 4294967297 reads back as 1.
    return (int) proxyState.b().g(columnInfo.a);
  }

  @Override
  public void realmSet$answerNo(int value) {
    // While the object is being constructed, values are written only if defaults are accepted.
    if (proxyState.f()) {
      if (proxyState.c()) {
        final io.realm.internal.m row = proxyState.b();
        row.b().a(columnInfo.a, row.c(), value, true);
      }
      return;
    }

    proxyState.a().e();
    // Outside construction the value is written straight to the bound row; unlike the string
    // setters there is no null branch, because an int cannot be null.
    proxyState.b().a(columnInfo.a, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$id() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().l(columnInfo.b);
  }

  @Override
  public void realmSet$id(String value) {
    if (proxyState.f()) {
      if (proxyState.c()) {
        final io.realm.internal.m row = proxyState.b();
        // Null takes a separate overload that has no value argument, rather than passing null
        // through the value overload.
        if (value == null) {
          row.b().a(columnInfo.b, row.c(), true);
        } else {
          row.b().a(columnInfo.b, row.c(), value, true);
        }
      }
      return;
    }

    proxyState.a().e();
    if (value == null) {
      // On the bound row a null value goes through c(column), and any other value goes through
      // a(column, value).
      proxyState.b().c(columnInfo.b);
    } else {
      proxyState.b().a(columnInfo.b, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$questionId() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().l(columnInfo.c);
  }

  @Override
  public void realmSet$questionId(String value) {
    if (proxyState.f()) {
      if (proxyState.c()) {
        final io.realm.internal.m row = proxyState.b();
        if (value == null) {
          row.b().a(columnInfo.c, row.c(), true);
        } else {
          row.b().a(columnInfo.c, row.c(), value, true);
        }
      }
      return;
    }

    proxyState.a().e();
    if (value == null) {
      proxyState.b().c(columnInfo.c);
    } else {
      proxyState.b().a(columnInfo.c, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$score() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().l(columnInfo.d);
  }

  @Override
  public void realmSet$score(String value) {
    if (proxyState.f()) {
      if (proxyState.c()) {
        final io.realm.internal.m row = proxyState.b();
        if (value == null) {
          row.b().a(columnInfo.d, row.c(), true);
        } else {
          row.b().a(columnInfo.d, row.c(), value, true);
        }
      }
      return;
    }

    proxyState.a().e();
    if (value == null) {
      proxyState.b().c(columnInfo.d);
    } else {
      proxyState.b().a(columnInfo.d, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$answer() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().l(columnInfo.e);
  }

  @Override
  public void realmSet$answer(String value) {
    if (proxyState.f()) {
      if (proxyState.c()) {
        final io.realm.internal.m row = proxyState.b();
        if (value == null) {
          row.b().a(columnInfo.e, row.c(), true);
        } else {
          row.b().a(columnInfo.e, row.c(), value, true);
        }
      }
      return;
    }

    proxyState.a().e();
    if (value == null) {
      proxyState.b().c(columnInfo.e);
    } else {
      proxyState.b().a(columnInfo.e, value);
    }
  }

  private static OsObjectSchemaInfo e() {
    // Declares five properties, and 0 for the second count; the name used here must match both b()
    // and the name that class a looks up.
    final OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("FillOptionBean", 5, 0);
    // answerNo is the only property with the last flag set; the four string properties below leave
    // all three flags false.
    builder.a("answerNo", RealmFieldType.INTEGER, false, false, true);
    builder.a("id", RealmFieldType.STRING, false, false, false);
    builder.a("questionId", RealmFieldType.STRING, false, false, false);
    builder.a("score", RealmFieldType.STRING, false, false, false);
    builder.a("answer", RealmFieldType.STRING, false, false, false);
    return builder.a();
  }

  public static OsObjectSchemaInfo a() {
    return a;
  }

  /**
   * Returns a new index holder on each call, resolved against the schema it is given rather than
   * the static one.
   */
  public static a a(OsSchemaInfo schemaInfo) {
    return new a(schemaInfo);
  }

  public static String b() {
    return "FillOptionBean";
  }

  @SuppressWarnings("cast")
  public static FillOptionBean a(Realm realm, FillOptionBean object, boolean update, Map<RealmModel, io.realm.internal.k> cache) {
    // Only an object already bound to a realm enters this branch; a plain unmanaged bean goes
    // straight to the cache check.
    if (object instanceof io.realm.internal.k
        && ((io.realm.internal.k) object).d().a() != null) {
      final BaseRealm otherRealm = ((io.realm.internal.k) object).d().a();
      // When the two realms differ in c_3, the object is rejected with the exception below instead
      // of being copied.
      if (otherRealm.c_3 != realm.c_3) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other"
            + " threads cannot be copied into this Realm instance.");
      }
      // Equal paths mean the object already belongs to this realm, so it is returned as it is and
      // nothing is copied.
      if (otherRealm.f().equals(realm.f())) {
        return object;
      }
    }
    final BaseRealm.a localCache = BaseRealm.f_3.get();
    // The map links source objects to copies already made with it, so a bean passed twice yields
    // the same stored object.
    io.realm.internal.k cachedObject = cache.get(object);
    if (cachedObject != null) {
      return (FillOptionBean) cachedObject;
    }

    return b(realm, object, update, cache);
  }

  public static FillOptionBean b(Realm realm, FillOptionBean newObject, boolean update, Map<RealmModel, io.realm.internal.k> cache) {
    io.realm.internal.k cachedObject = cache.get(newObject);
    if (cachedObject != null) {
       return (FillOptionBean) cachedObject;
    } else {
        FillOptionBean realmObject = realm.a(FillOptionBean.class, false, Collections.<String>emptyList());
        // The entry is added before the fields are copied, so any later lookup of this source in
        // the map finds this copy instead of creating another.
        cache.put(newObject, (io.realm.internal.k) realmObject);
        h realmObjectSource = (h) newObject;
        h realmObjectCopy = (h) realmObject;

        // Each value is read with the source's getter and written with the copy's setter; when the
        // source is itself a proxy, the values come from its row.
        realmObjectCopy.realmSet$answerNo(realmObjectSource.realmGet$answerNo());
        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectCopy.realmSet$questionId(realmObjectSource.realmGet$questionId());
        realmObjectCopy.realmSet$score(realmObjectSource.realmGet$score());
        realmObjectCopy.realmSet$answer(realmObjectSource.realmGet$answer());
        return realmObject;
    }
  }

  @Override
  public String toString() {
    // An invalid object returns fixed text and reads no columns.
    if (!ab.isValid(this)) {
        return "Invalid object";
    }
    // The output looks like FillOptionBean =
    // proxy[{answerNo:3},{id:null},{questionId:q1},{score:null},{answer:A}].
    StringBuilder stringBuilder = new StringBuilder("FillOptionBean = proxy[");
    stringBuilder.append("{answerNo:");
    stringBuilder.append(realmGet$answerNo());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{questionId:");
    stringBuilder.append(realmGet$questionId() != null ? realmGet$questionId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{score:");
    stringBuilder.append(realmGet$score() != null ? realmGet$score() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{answer:");
    stringBuilder.append(realmGet$answer() != null ? realmGet$answer() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> d() {
    return proxyState;
  }

  @Override
  public int hashCode() {
    // Hashes the same three values that equals compares, so equal proxies get equal hashes; with
    // null names and row index 5 the result goes 17, 527, 16337, then 31*16337+5 = 506452.
    String realmName = proxyState.a().f();
    String tableName = proxyState.b().b().g();
    long rowIndex = proxyState.b().c();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into 32 bits by XORing its halves: index 4294967301 (2^32+5)
    // becomes 5 ^ 1 = 4.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Compares getClass() rather than using instanceof, so only another FillOptionBeanRealmProxy
    // can be equal and a plain FillOptionBean never is.
    if (o == null || getClass() != o.getClass()) return false;

    FillOptionBeanRealmProxy aFillOptionBean = (FillOptionBeanRealmProxy)o;

    String path = proxyState.a().f();
    String otherPath = aFillOptionBean.proxyState.a().f();
    // Two null paths count as equal; one null path and one non-null path do not.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.b().b().g();
    String otherTableName = aFillOptionBean.proxyState.b().b().g();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Proxies with the same path and table are still unequal when their row indices differ.
    if (proxyState.b().c() != aFillOptionBean.proxyState.b().c()) return false;

    return true;
  }

  // Column indices of the FillOptionBean fields, in schema order.
  static final class a extends io.realm.internal.c {

    long a;
    long b;
    long c;
    long d;
    long e;

    a(OsSchemaInfo schemaInfo) {
      // The 5 passed to the superclass matches the five indices set below; adding a field means
      // changing this count, the schema in e(), the name list and the copy method together.
      super(5);
      final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("FillOptionBean");
      this.a = a("answerNo", objectSchemaInfo);
      this.b = a("id", objectSchemaInfo);
      this.c = a("questionId", objectSchemaInfo);
      this.d = a("score", objectSchemaInfo);
      this.e = a("answer", objectSchemaInfo);
    }

    @Override
    protected final void a(io.realm.internal.c rawSrc, io.realm.internal.c rawDst) {
      final a src = (a) rawSrc;
      final a dst = (a) rawDst;
      dst.a = src.a;
      dst.b = src.b;
      dst.c = src.c;
      dst.d = src.d;
      dst.e = src.e;
    }
  }

}
