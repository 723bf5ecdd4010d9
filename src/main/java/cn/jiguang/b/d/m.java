/*
 * Routes push-service actions for the app through a lazily created singleton. The public methods
 * a(Context, String, Bundle) and b(...) both log the call and run the one-time setup in
 * a(Context). Each then either wraps the call in an n task for cn.jiguang.b.f.d.a() or starts
 * PushService directly through c(...). The static access$ methods take a manager and act on its
 * stored application context. access$2100 compares the action with entries of the string table z
 * and hands the bundle to the matching core call. That setup must have run before access$2100 is
 * reached, because it reads b_3.
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.e.a_2;
import cn.jiguang.service.Protocol;
import cn.jpush.android.service.PushService;

public final class m
{
    /**
     * Table of 23 strings filled once by the static initializer. Every log tag, message fragment,
     * action name and bundle key below is read from it by index, so indices must stay aligned with
     * the order the initializer fills them.
     */
    static final String[] z;
    /**
     * Lock used only by a() for its second, synchronized null check.
     */
    private static final Object c = new Object();
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of a() also sees a
     * fully constructed instance.
     */
    private static volatile m d_3;
    /**
     * Application context captured by the one-time setup; access$2100 reads it from the manager it
     * is given.
     */
    Context b_3;
    /**
     * True only when the current package name equals the value returned by cn.jiguang.b.b.b.b for
     * the stored context.
     */
    boolean f;
    /**
     * Guards the one-time setup in a(Context); set only after every other field has been assigned.
     */
    private boolean a;
    /**
     * Result of a_2.p(context) at setup; when false, setup also resets cn.jiguang.b.b.b.a to 0.
     */
    private boolean e_3;

    // Decodes the obfuscated string table.
    static
    {
        // Each outer pass turns the current encoded string into a char array and XORs every
        // character in the inner loop. The switch on state then stores the result and selects the
        // next slot.
        String[] decoded = new String[23];
        String encoded = "";
        int state = -1;
        int index = 0;
        l1:
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decodeNow;
            if (length <= 1)
            {
                pos = 0;
                decodeNow = 1;
            }
            else
            {
                pos = 0;
                decodeNow = 0;
            }
            while (true)
            {
                if (decodeNow != 0)
                {
                    int keyIndex = pos;
                    while (true)
                    {
                        char ch = chars[pos];
                        int key;
                        // The key depends on the character position modulo 5, so positions 0, 5
                        // and 10 all use the same key.
                        switch (keyIndex % 5)
                        {
                            case 0:
                                key = 51;
                                break;
                            case 1:
                                key = 105;
                                break;
                            case 2:
                                key = 2;
                                break;
                            case 3:
                                key = 37;
                                break;
                            default:
                                key = 107;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0)
                        {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos)
                {
                    String value = new String(chars).intern();
                    // state starts at -1, so the default branch fills slot 0 and moves to state 0.
                    // Each later state fills the current index and advances both counters by one.
                    // State 21 fills slot 22, assigns the array to z and leaves the outer loop.
                    switch (state)
                    {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            state = 1;
                            index = 2;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            state = 2;
                            index = 3;
                            break;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            state = 3;
                            index = 4;
                            break;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            state = 4;
                            index = 5;
                            break;
                        case 4:
                            decoded[index] = value;
                            encoded = "";
                            state = 5;
                            index = 6;
                            break;
                        case 5:
                            decoded[index] = value;
                            encoded = "";
                            state = 6;
                            index = 7;
                            break;
                        case 6:
                            decoded[index] = value;
                            encoded = "";
                            state = 7;
                            index = 8;
                            break;
                        case 7:
                            decoded[index] = value;
                            encoded = "";
                            state = 8;
                            index = 9;
                            break;
                        case 8:
                            decoded[index] = value;
                            encoded = "";
                            state = 9;
                            index = 10;
                            break;
                        case 9:
                            decoded[index] = value;
                            encoded = "";
                            state = 10;
                            index = 11;
                            break;
                        case 10:
                            decoded[index] = value;
                            encoded = "";
                            state = 11;
                            index = 12;
                            break;
                        case 11:
                            decoded[index] = value;
                            encoded = "";
                            state = 12;
                            index = 13;
                            break;
                        case 12:
                            decoded[index] = value;
                            encoded = "";
                            state = 13;
                            index = 14;
                            break;
                        case 13:
                            decoded[index] = value;
                            index = 15;
                            encoded = "";
                            state = 14;
                            break;
                        case 14:
                            decoded[index] = value;
                            index = 16;
                            encoded = "";
                            state = 15;
                            break;
                        case 15:
                            decoded[index] = value;
                            index = 17;
                            encoded = "";
                            state = 16;
                            break;
                        case 16:
                            decoded[index] = value;
                            index = 18;
                            encoded = "";
                            state = 17;
                            break;
                        case 17:
                            decoded[index] = value;
                            index = 19;
                            encoded = "";
                            state = 18;
                            break;
                        case 18:
                            decoded[index] = value;
                            index = 20;
                            encoded = "";
                            state = 19;
                            break;
                        case 19:
                            decoded[index] = value;
                            index = 21;
                            encoded = "";
                            state = 20;
                            break;
                        case 20:
                            decoded[index] = value;
                            index = 22;
                            encoded = "";
                            state = 21;
                            break;
                        case 21:
                            decoded[index] = value;
                            z = decoded;
                            break l1;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                decodeNow = 1;
            }
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids taking the lock once the instance exists,
     * and the locked check stops two threads from both constructing one.
     */
    public static m a()
    {
        if (d_3 == null)
        {
            synchronized (c)
            {
                if (d_3 == null)
                {
                    d_3 = new m();
                }
            }
        }
        return d_3;
    }

    /**
     * Runs its body only on the first call; later calls with a different context leave b_3, e_3
     * and f unchanged.
     */
    private void a(Context context)
    {
        if (a)
        {
            return;
        }
        this.b_3 = context.getApplicationContext();
        this.e_3 = a_2.p(context);
        if (!e_3)
        {
            cn.jiguang.b.b.b.a = 0;
        }
        String pkn = cn.jiguang.b.b.b.b(b_3);
        String nowPkn = b_3.getPackageName();
        // For example, a stored "com.x" and a current "com.x" give f = true; a null from either
        // side or any mismatch gives false.
        if (pkn != null && nowPkn != null && b_3.getPackageName().equals(pkn))
        {
            f = true;
        }
        else
        {
            f = false;
        }
        this.a = true;
    }

    /**
     * Dispatches one action against the manager's stored context. action must be non-null, because
     * the first comparison calls action.equals. Branches that read keys from the bundle also need
     * a non-null bundle.
     */
    static void access$2100(m manager, String action, Bundle bundle)
    {
        cn.jiguang.c.d.c(z[9], z[15] + action + z[4] + bundle);
        // The core object gets the context before any branch, so every branch below runs against
        // it.
        cn.jiguang.b.b.e.a().a(manager.b_3);
        if (action.equals(z[11]))
        {
            // When cn.jiguang.b.b.g.a_4 holds 0, this calls f() on the core. Otherwise this action
            // does nothing further and skips the unknown-action log.
            if (cn.jiguang.b.b.g.a_4.get() == 0L)
            {
                cn.jiguang.b.b.e.a().f();
                return;
            }
        }
        else
        {
            if (action.equals(z[8]))
            {
                if (cn.jiguang.b.b.g.a_4.get() == 0L)
                {
                    cn.jiguang.b.b.e.a().f();
                    return;
                }
                // The bytes under key z[12] are transformed with mode 1 and sent with the int
                // under z[5], using the current a_4 value. When a_4 is 0, f() is called instead
                // and nothing is sent.
                byte[] data = cn.jiguang.b.e.a.a.b.a(bundle.getByteArray(z[12]), 1);
                int value = bundle.getInt(z[5]);
                Protocol.SendData(cn.jiguang.b.b.g.a_4.get(), data, value);
                return;
            }
            if (z[0].equals(action))
            {
                cn.jiguang.b.b.e.a().b(bundle);
                return;
            }
            if (z[7].equals(action))
            {
                cn.jiguang.b.b.e.a().a(bundle);
                return;
            }
            if (action.equals(z[14]))
            {
                String extra = bundle.getString(z[3]);
                b.a();
                // b.a() is called before the static b.a(...) that receives the context, the a_4
                // value, the bundle and the core's b() result.
                b.a(manager.b_3, extra, cn.jiguang.b.b.g.a_4.get(), bundle, cn.jiguang.b.b.e.a().b());
                return;
            }
            if (action.equals(z[6]))
            {
                String extra = bundle.getString(z[3]);
                cn.jiguang.b.b.e.a().a(extra, bundle, cn.jiguang.b.a.d.i(manager.b_3));
                return;
            }
            if (action.equals(z[10]))
            {
                String extra = bundle.getString(z[3]);
                cn.jiguang.b.b.e core = cn.jiguang.b.b.e.a();
                // cn.jiguang.b.a.d.i runs before core.a(extra, bundle), but its return value is
                // not passed on.
                cn.jiguang.b.a.d.i(manager.b_3);
                core.a(extra, bundle);
                return;
            }
            if (action.equals(z[13]))
            {
                byte[] byteArray = bundle.getByteArray(z[12]);
                int value = bundle.getInt(z[1]);
                String extra = bundle.getString(z[3]);
                // The instance call comes before the static e.a(byteArray, extra, value), so the
                // core exists before that call.
                cn.jiguang.b.b.e.a();
                cn.jiguang.b.b.e.a(byteArray, extra, value);
                return;
            }
            // Only actions that match none of the table entries reach this log.
            cn.jiguang.c.d.g(z[9], z[2] + action);
        }
    }

    static boolean access$2400(m manager, Context context, String action, Bundle bundle)
    {
        return c(context, action, bundle);
    }

    /**
     * Returns true once startService returns without throwing, which does not mean the service has
     * run. A SecurityException and any other Throwable are logged with different messages, and
     * both give false.
     */
    static boolean c(Context context, String action, Bundle bundle)
    {
        try
        {
            Intent intent = new Intent(context, PushService.class);
            intent.setAction(action);
            // A null bundle starts the service with only the action set.
            if (bundle != null)
            {
                intent.putExtras(bundle);
            }
            context.startService(intent);
            return true;
        }
        catch (SecurityException e)
        {
            cn.jiguang.c.d.h(z[9], z[19] + e.getMessage());
        }
        catch (Throwable e)
        {
            cn.jiguang.c.d.h(z[9], z[18] + e.getMessage());
        }
        return false;
    }

    /**
     * Logs with z[16] in place of a null bundle, so the bundle is never dereferenced here. This
     * path always queues an n task with 1 as its last argument, where b uses 0.
     */
    public final void a(Context context, String action, Bundle bundle)
    {
        cn.jiguang.c.d.c(z[9], z[17] + action + z[4] + (bundle == null ? z[16] : bundle.toString()));
        this.a(context);
        // Assigns b_3 here if setup still left it null, so the queued task always has a context to
        // read.
        if (b_3 == null)
        {
            this.b_3 = context.getApplicationContext();
        }
        cn.jiguang.b.f.d.a().a(new n(this, context, action, bundle, 1));
    }

    /**
     * Nothing happens unless JCoreInterface.init(context, false) succeeds. Setup runs before the
     * null-context check.
     */
    public final void b(Context context, String action, Bundle bundle)
    {
        cn.jiguang.c.d.c(z[9], z[21] + action + z[4] + (bundle == null ? z[16] : bundle.toString()));
        if (!JCoreInterface.init(context, false))
        {
            cn.jiguang.c.d.g(z[9], z[22]);
            return;
        }
        this.a(context);
        if (context == null)
        {
            cn.jiguang.c.d.g(z[9], z[20]);
            return;
        }
        // When cn.jiguang.b.b.b.c() is false the call is queued as an n task. Otherwise the
        // service is started at once on the caller's thread, and the boolean result is ignored.
        if (!cn.jiguang.b.b.b.c())
        {
            cn.jiguang.b.f.d.a().a(new n(this, context, action, bundle, 0));
        }
        else
        {
            c(context, action, bundle);
        }
    }
}
