#!/usr/bin/env python3
"""The Android steps of the Maven build, which Maven itself has no plugin for here.

  prepare  (run by the build at generate-sources)
    1. copies src/main/java into target/src/main-java, less the entries of left-out.txt;
    2. unpacks the AARs that maven-dependency-plugin copied (classes into target/classes, or
       target/test-classes for test-only ones; resources into target/aar-res);
    3. rewrites the AAR resources that Debian's aapt (API 29) cannot read;
    4. runs aapt over src/main/res and the AAR resources: R for com.garrabex.app and the
       binary resources that Robolectric loads;
    5. writes an R for each other package the code or the AARs import, extending the app's R;
    6. writes com/android/tools/test_config.properties for Robolectric.
  public   regenerates src/main/res/values/public.xml: each resource that src/main/res defines
           and that com/garrabex/app/R_2.java, com/garrabex/core/R_2.java or
           com/garrabex/features/ResourceIds.java numbers keeps that number.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.garrabex.app'
# Packages whose R the first commit's code imports, besides the app's own.
CODE_PACKAGES = ['com.garrabex.features', 'com.garrabex.core', 'us.zoom.videomeetings']


def left_out():
    entries = []
    for line in open(os.path.join(ROOT, 'left-out.txt')):
        line = line.split('#', 1)[0].strip()
        if line:
            entries.append(line.rstrip('/'))
    return entries


def sync_sources():
    """Step 1: the built copy of src/main/java holds every file not on the left-out list."""
    out = os.path.join(TARGET, 'src/main-java')
    excluded = left_out()
    wanted = set()
    for dirpath, _, files in os.walk(JAVA):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), JAVA)
            if any(rel == e or rel.startswith(e + '/') for e in excluded):
                continue
            wanted.add(rel)
    for dirpath, _, files in os.walk(out):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), out)
            if rel not in wanted:
                os.remove(os.path.join(dirpath, f))
    for rel in wanted:
        src, dst = os.path.join(JAVA, rel), os.path.join(out, rel)
        if os.path.exists(dst) and os.path.getmtime(dst) >= os.path.getmtime(src):
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)


def aar_package(manifest_xml):
    m = re.search(r'package="([^"]+)"', manifest_xml)
    return m.group(1) if m else None


def unpack_aars():
    """Step 2. Returns [(aar name, package, res dir)] for the main AARs."""
    main = sorted(glob.glob(os.path.join(TARGET, 'aars/main/*.aar')))
    main_names = {os.path.basename(p) for p in main}
    test_only = [p for p in sorted(glob.glob(os.path.join(TARGET, 'aars/all/*.aar')))
                 if os.path.basename(p) not in main_names]
    result = []
    for aar, classes_dir in [(p, 'classes') for p in main] + [(p, 'test-classes') for p in test_only]:
        name = os.path.basename(aar)[:-4]
        base = os.path.join(TARGET, 'aar-res', name)
        stamp = os.path.join(base, '.unpacked')
        with zipfile.ZipFile(aar) as z:
            package = aar_package(z.read('AndroidManifest.xml').decode('utf-8', 'replace'))
            if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
                shutil.rmtree(base, ignore_errors=True)
                os.makedirs(base)
                for entry in z.namelist():
                    if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        extract_jar(z.read(entry), os.path.join(TARGET, classes_dir), name)
                    elif entry.startswith('res/') and not entry.endswith('/') and classes_dir == 'classes':
                        dst = os.path.join(base, entry)
                        os.makedirs(os.path.dirname(dst), exist_ok=True)
                        with open(dst, 'wb') as f:
                            f.write(z.read(entry))
                if classes_dir == 'classes' and os.path.isdir(os.path.join(base, 'res')):
                    rewrite_res(os.path.join(base, 'res'))
                open(stamp, 'w').close()
        if classes_dir == 'classes':
            result.append((name, package, os.path.join(base, 'res')))
    return result


def extract_jar(data, out, name):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as j:
        for entry in j.namelist():
            if entry.endswith('/') or entry.startswith('META-INF/'):
                if entry.startswith('META-INF/') and entry.endswith('.kotlin_module'):
                    # kotlinc finds a library's top-level functions through these; one per AAR.
                    entry_out = 'META-INF/%s-%s' % (name, os.path.basename(entry))
                    os.makedirs(os.path.join(out, 'META-INF'), exist_ok=True)
                    with open(os.path.join(out, entry_out), 'wb') as f:
                        f.write(j.read(entry))
                    continue
                if not (entry.startswith('META-INF/services/') and not entry.endswith('/')):
                    continue
            dst = os.path.join(out, entry)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            with open(dst, 'wb') as f:
                f.write(j.read(entry))


_framework_attrs = None


def framework_attrs():
    global _framework_attrs
    if _framework_attrs is None:
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True,
                              text=True).stdout
        _framework_attrs = set(re.findall(r'android:attr/([A-Za-z0-9_]+)', dump))
    return _framework_attrs


QUALIFIER_API = re.compile(r'-v(\d+)$')


def rewrite_res(res):
    """Step 3: what aapt2 reads and Debian's aapt (API 29) does not."""
    known = framework_attrs()
    for d in os.listdir(res):
        m = QUALIFIER_API.search(d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for path in glob.glob(os.path.join(res, 'values*/*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
            macros[name] = value.strip()

    def unknown_android(name):
        return name not in known

    for path in glob.glob(os.path.join(res, '*/*.xml')):
        text = open(path, encoding='utf-8').read()
        orig = text
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        folder = os.path.basename(os.path.dirname(path))
        if folder.startswith('values'):
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                          r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            text = fix_styleables(text, unknown_android)
            # style items naming android attributes that API 29 lacks
            text = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                          lambda m: '' if unknown_android(m.group(1)) else m.group(0), text)
        else:
            text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                          lambda m: '' if unknown_android(m.group(1)) else m.group(0), text)
        if text != orig:
            open(path, 'w', encoding='utf-8').write(text)


def fix_styleables(text, unknown_android):
    def one(m):
        body = m.group(2)
        seen = set()

        def attr(a):
            name = a.group(1)
            if name in seen:
                return ''
            seen.add(name)
            tag = a.group(0)
            if name.startswith('android:'):
                short = name[len('android:'):]
                if unknown_android(short):
                    local = 'android_' + short
                    fmt = re.search(r'format="[^"]*"', tag)
                    return '<attr name="%s" %s/>' % (local, fmt.group(0) if fmt else 'format="float"')
                tag = re.sub(r'\s*format="[^"]*"', '', tag, count=1)
            return tag
        body = re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, body, flags=re.S)
        return m.group(1) + body + '</declare-styleable>'
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', one, text, flags=re.S)


def run_aapt(aars):
    """Step 4."""
    gen = os.path.join(TARGET, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-S', RES]
    for _, _, res in aars:
        if os.path.isdir(res):
            cmd += ['-S', res]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    app_r = os.path.join(gen, APP_PACKAGE.replace('.', '/'), 'R.java')
    text = open(app_r).read().replace('public static final class', 'public static class')
    open(app_r, 'w').write(text)
    return gen, re.findall(r'public static class (\w+) \{', text)


def write_package_rs(gen, kinds, aars):
    """Step 5: R of another package = the app's R under that name."""
    packages = set(CODE_PACKAGES) | {p for _, p, _ in aars if p}
    packages.discard(APP_PACKAGE)
    for package in sorted(packages):
        out = os.path.join(gen, package.replace('.', '/'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (k, APP_PACKAGE, k)
                       for k in kinds)
        open(out, 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))


def write_test_config():
    """Step 6."""
    out = os.path.join(TARGET, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    assets = os.path.join(ROOT, 'src/main/assets')
    if not os.path.isdir(assets):
        assets = os.path.join(TARGET, 'assets')
        os.makedirs(assets, exist_ok=True)
    open(out, 'w').write('\n'.join([
        'android_resource_apk=' + os.path.join(TARGET, 'resources.ap_'),
        'android_merged_manifest=' + MANIFEST,
        'android_merged_resources=' + RES,
        'android_merged_assets=' + assets,
        'android_custom_package=' + APP_PACKAGE, '']))


def given_ids():
    """(type, name) -> id from the first commit's own R copies."""
    ids = {}
    for rel in ['com/garrabex/app/R_2.java', 'com/garrabex/core/R_2.java',
                'com/garrabex/features/ResourceIds.java']:
        kind = None
        for line in open(os.path.join(JAVA, rel)):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.search(r'public static int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
            if m and kind:
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def defined_resources():
    found = {}
    for d in os.listdir(RES):
        base = d.split('-')[0]
        for path in glob.glob(os.path.join(RES, d, '*')):
            name = os.path.basename(path)
            if base == 'values':
                if name == 'public.xml':
                    continue
                text = open(path, encoding='utf-8').read()
                for tag, n in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array|plurals|integer|bool|item|declare-styleable|attr)\s[^>]*?name="([^"]+)"', text):
                    t = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                    if tag == 'item':
                        tm = re.search(r'<item\s[^>]*type="(\w+)"[^>]*name="%s"|<item\s[^>]*name="%s"[^>]*type="(\w+)"' % (re.escape(n), re.escape(n)), text)
                        if not tm:
                            continue
                        t = tm.group(1) or tm.group(2)
                    found[(t, n.replace('.', '_'))] = n
            else:
                found[(base, name.split('.')[0])] = name.split('.')[0]
                if base == 'layout' or base == 'menu':
                    for n in re.findall(r'@\+id/([A-Za-z0-9_]+)', open(path, encoding='utf-8').read()):
                        found[('id', n)] = n
    return found


def write_public():
    have = defined_resources()
    rows = []
    for (kind, name), value in sorted(given_ids().items(), key=lambda kv: kv[1]):
        if (kind, name) in have:
            rows.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, have[(kind, name)], value))
    with open(os.path.join(RES, 'values/public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/android-build.py public: the numbers that the first commit\'s R copies give. -->\n<resources>\n')
        f.write('\n'.join(rows) + '\n</resources>\n')


def main():
    if sys.argv[1:] == ['public']:
        write_public()
        return
    sync_sources()
    aars = unpack_aars()
    gen, kinds = run_aapt(aars)
    write_package_rs(gen, kinds, aars)
    write_test_config()


if __name__ == '__main__':
    main()
